/*
 * Binds the activity's title, device label, list and refresh views from its layout, wires the
 * device label's click to the activity's onClick, and clears all of these on unbind. The
 * one-argument constructor uses the window's decor view as the root. Each required lookup fails if
 * its view is absent, so a layout missing one of these ids stops binding. unbind works once and
 * throws on a second call.
 */
package com.sollatia.archives.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollatia.archives.R;

public class BackedupBookActivity_ViewBinding implements Unbinder {
    private BackedupBookActivity target;

    /**
     * Kept so unbind can remove the click listener from the same view.
     */
    private View tvPhoneView;

    @UiThread
    public BackedupBookActivity_ViewBinding(BackedupBookActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public BackedupBookActivity_ViewBinding(final BackedupBookActivity target, View source) {
        this.target = target;

        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.tv_phone, "field 'tvPhone' and method 'onClick'");
        target.tvPhone = Utils.castView(view, R.id.tv_phone, "field 'tvPhone'", TextView.class);
        tvPhoneView = view;
        // The debouncing listener drops rapid repeat taps before forwarding to onClick, so the
        // picker is not opened twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.rclBook = Utils.findRequiredViewAsType(source, R.id.rcl_book, "field 'rclBook'", RecyclerView.class);
        target.swipeContracts = Utils.findRequiredViewAsType(source, R.id.swipe_contracts, "field 'swipeContracts'", SwipeRefreshLayout.class);
    }

    @CallSuper
    @Override
    public void unbind() {
        BackedupBookActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // target is cleared first, so a later unbind call hits the check above and throws.
        this.target = null;

        target.tvTitle = null;
        target.tvPhone = null;
        target.rclBook = null;
        target.swipeContracts = null;

        // Removing the listener stops the view from holding the activity through the click
        // callback.
        tvPhoneView.setOnClickListener(null);
        tvPhoneView = null;
    }
}
