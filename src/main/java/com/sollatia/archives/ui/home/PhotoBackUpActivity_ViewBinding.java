/*
 * Binds PhotoBackUpActivity's title, right-hand icon and grid fields to its layout and sends icon
 * clicks to the activity's onClick. unbind clears the fields and detaches the listener, and throws
 * if called a second time.
 */
package com.sollatia.archives.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollatia.archives.R;

public class PhotoBackUpActivity_ViewBinding implements Unbinder {
    private PhotoBackUpActivity target;

    /**
     * Kept so unbind can remove the click listener from the icon.
     */
    private View ivRightView;

    @UiThread
    public PhotoBackUpActivity_ViewBinding(PhotoBackUpActivity target) {
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public PhotoBackUpActivity_ViewBinding(final PhotoBackUpActivity target, View source) {
        this.target = target;

        View view;
        target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.iv_right, "field 'ivRight' and method 'onClick'");
        target.ivRight = Utils.castView(view, R.id.iv_right, "field 'ivRight'", ImageView.class);
        ivRightView = view;
        // Rapid repeat taps are dropped, so one tap opens one create-folder dialog.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.rclDir = Utils.findRequiredViewAsType(source, R.id.rcl_dir, "field 'rclDir'", RecyclerView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        PhotoBackUpActivity target = this.target;
        // A null target means unbind already ran.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.tvTitle = null;
        target.ivRight = null;
        target.rclDir = null;

        // Detaching the listener releases its reference to the activity.
        ivRightView.setOnClickListener(null);
        ivRightView = null;
    }
}
