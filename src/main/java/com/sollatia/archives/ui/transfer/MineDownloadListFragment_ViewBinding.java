/*
 * Connects the download-list fragment's three view fields to views in the inflated layout and
 * sends clicks on the delete bar to its onClick. unbind undoes both links. The constructor needs
 * the layout already inflated.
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

public class MineDownloadListFragment_ViewBinding implements Unbinder {
  private MineDownloadListFragment target;

  private View reDelView;

  @UiThread
  public MineDownloadListFragment_ViewBinding(final MineDownloadListFragment target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout or the view has the wrong type. The message
    // names the field.
    target.rclDownload = Utils.findRequiredViewAsType(source, R.id.rcl_download, "field 'rclDownload'", RecyclerView.class);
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
    target.swipeTrans = Utils.findRequiredViewAsType(source, R.id.swipe_trans, "field 'swipeTrans'", SwipeRefreshLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    MineDownloadListFragment target = this.target;
    // A second unbind throws instead of running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rclDownload = null;
    target.reDel = null;
    target.swipeTrans = null;

    // Removing the listener stops the delete bar from holding a reference to the fragment.
    reDelView.setOnClickListener(null);
    reDelView = null;
  }
}
