/*
 * Connects MemorandumActivity's view fields to the views in its layout and sends clicks on the add
 * view to the activity's onClick. unbind undoes both. The one-argument constructor searches the
 * window's decor view, so the layout must already be set when it runs.
 */
package com.sollatia.archives.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollatia.archives.R;

public class MemorandumActivity_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which is how a second unbind is detected.
     */
    private MemorandumActivity target;

    /**
     * Kept so unbind can detach the click listener from the same view.
     */
    private View tvAddMemoView;

    @UiThread
    public MemorandumActivity_ViewBinding(MemorandumActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public MemorandumActivity_ViewBinding(final MemorandumActivity target, View source) {
        this.target = target;

        View view;
        // Each lookup fails with an exception naming the field if the id is missing or the view
        // has a different type.
        target.rclMemorandum = Utils.findRequiredViewAsType(source, R.id.rcl_memorandum, "field 'rclMemorandum'", RecyclerView.class);
        target.swipeMemorandun = Utils.findRequiredViewAsType(source, R.id.swipe_memorandum, "field 'swipeMemorandun'", SwipeRefreshLayout.class);
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.tv_add_memo, "field 'addMemo' and method 'onClick'");
        target.addMemo = Utils.castView(view, R.id.tv_add_memo, "field 'addMemo'", TextView.class);
        tvAddMemoView = view;
        // The debouncing listener drops a click that follows another too quickly, so a double tap
        // opens the add screen once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind() {
        MemorandumActivity target = this.target;
        // Calling unbind twice throws instead of silently doing nothing.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.rclMemorandum = null;
        target.swipeMemorandun = null;
        target.tvTitle = null;
        target.ivRight = null;
        target.addMemo = null;

        // Removing the listener drops its reference to the activity held through target.
        tvAddMemoView.setOnClickListener(null);
        tvAddMemoView = null;
    }
}
