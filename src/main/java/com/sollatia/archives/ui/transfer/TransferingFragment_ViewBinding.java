/*
 * Looks up the fragment's list, delete bar and refresh layout by id and assigns them to its
 * fields. A debouncing listener sends delete-bar clicks to the fragment's onClick. unbind reverses
 * this: it nulls the fields and removes the listener. Calling it a second time throws
 * IllegalStateException.
 */
package com.sollatia.archives.ui.transfer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollatia.archives.R;

public class TransferingFragment_ViewBinding implements Unbinder {
  private TransferingFragment target;

  private View reDelView;

  @UiThread
  public TransferingFragment_ViewBinding(final TransferingFragment target, View source) {
    this.target = target;

    View view;
    target.rclDownload = Utils.findRequiredViewAsType(source, R.id.rcl_download, "field 'rclDownload'", RecyclerView.class);
    // One lookup serves both the field and the click handler. The view is kept in reDelView so
    // unbind can detach the listener after the field is nulled.
    view = Utils.findRequiredView(source, R.id.re_del, "field 'reDel' and method 'onClick'");
    target.reDel = Utils.castView(view, R.id.re_del, "field 'reDel'", RelativeLayout.class);
    reDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.swipeTrans = Utils.findRequiredViewAsType(source, R.id.swipe_trans, "field 'swipeTrans'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferingFragment target = this.target;
    // target is nulled on the first call, so this check makes a repeated unbind fail loudly.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rclDownload = null;
    target.reDel = null;
    target.swipeTrans = null;

    reDelView.setOnClickListener(null);
    reDelView = null;
  }
}
