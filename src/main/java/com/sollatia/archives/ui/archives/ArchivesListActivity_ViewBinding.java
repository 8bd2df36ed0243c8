/*
 * Connects ArchivesListActivity's four bound fields to the views in its window and routes taps on
 * the back, hospital and download views to the activity's onClick, which tells them apart by view
 * id. Each tap goes through a DebouncingOnClickListener whose doClick passes the clicked view on.
 * The three clickable views are kept in fields of this binding, so unbind can detach their
 * listeners even for the download view, which has no field on the activity. unbind clears the
 * fields, listeners and target, and throws if called again.
 */
package com.sollatia.archives.ui.archives;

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

public class ArchivesListActivity_ViewBinding implements Unbinder {
  private ArchivesListActivity target;

  /**
   * Clickable views held only so unbind can remove their listeners.
   */
  private View viewIvBack;

  private View viewTvHostipal;

  private View viewTvDownload;

  @UiThread
  public ArchivesListActivity_ViewBinding(ArchivesListActivity target) {
    // Uses the whole window as the search root for every lookup below.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArchivesListActivity_ViewBinding(final ArchivesListActivity target, View source) {
    this.target = target;

    View view;
    // The description names both the field and the click method, so a missing id reports both in
    // its error.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    viewIvBack = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_hostipal, "field 'tvHostipal' and method 'onClick'");
    target.tvHostipal = Utils.castView(view, R.id.tv_hostipal, "field 'tvHostipal'", TextView.class);
    viewTvHostipal = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.rclArchives = Utils.findRequiredViewAsType(source, R.id.rcl_archives, "field 'rclArchives'", RecyclerView.class);
    target.swipeDownload = Utils.findRequiredViewAsType(source, R.id.swipe_download, "field 'swipeDownload'", SwipeRefreshLayout.class);
    // The download view gets only a click binding; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.tv_download, "method 'onClick'");
    viewTvDownload = view;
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
    ArchivesListActivity target = this.target;
    // The target is cleared on the first call, so a second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.tvHostipal = null;
    target.rclArchives = null;
    target.swipeDownload = null;

    // Removing the listeners stops the views from calling onClick on the activity after unbinding.
    viewIvBack.setOnClickListener(null);
    viewIvBack = null;
    viewTvHostipal.setOnClickListener(null);
    viewTvHostipal = null;
    viewTvDownload.setOnClickListener(null);
    viewTvDownload = null;
  }
}
