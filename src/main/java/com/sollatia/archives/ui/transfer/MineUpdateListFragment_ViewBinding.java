/*
 * Connects the fragment's three view fields to views in the inflated layout and sends clicks on
 * the delete bar to its onClick. unbind reverses both links. The layout is the one the download
 * list uses, so the list is found under rcl_download.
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

public class MineUpdateListFragment_ViewBinding implements Unbinder {
  private MineUpdateListFragment target;

  private View reDelView;

  @UiThread
  public MineUpdateListFragment_ViewBinding(final MineUpdateListFragment target, View source) {
    this.target = target;

    View view;
    // Throws if re_del is missing; the message names both the field and the click method that
    // depend on it.
    view = Utils.findRequiredView(source, R.id.re_del, "field 'reDel' and method 'onClick'");
    target.reDel = Utils.castView(view, R.id.re_del, "field 'reDel'", RelativeLayout.class);
    reDelView = view;
    // A debouncing listener turns rapid repeated taps into a single onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.rclUpdate = Utils.findRequiredViewAsType(source, R.id.rcl_download, "field 'rclUpdate'", RecyclerView.class);
    target.swipeTrans = Utils.findRequiredViewAsType(source, R.id.swipe_trans, "field 'swipeTrans'", SwipeRefreshLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    MineUpdateListFragment target = this.target;
    // A second unbind throws instead of clearing anything twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.reDel = null;
    target.rclUpdate = null;
    target.swipeTrans = null;

    // Removing the listener stops the delete bar from holding a reference to the fragment.
    reDelView.setOnClickListener(null);
    reDelView = null;
  }
}
