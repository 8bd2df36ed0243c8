/*
 * Wires UpdateArchivesActivity's annotated views and clicks. The constructor looks up each
 * required view in the source, assigns the six annotated fields, and attaches debouncing click
 * listeners that forward to target.onClick for iv_back, re_update, tv_newdir and re_search. unbind
 * clears the fields and listeners and works only once.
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

public class UpdateArchivesActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which is how a second unbind is detected.
   */
  private UpdateArchivesActivity target;

  /**
   * The clickable views are kept so unbind can remove their listeners; re_search is held only
   * here, since the activity has no field for it.
   */
  private View ivBackView;
  private View reUpdateView;
  private View tvNewDirView;
  private View reSearchView;

  @UiThread
  public UpdateArchivesActivity_ViewBinding(UpdateArchivesActivity target) {
    // Uses the window's decor view as the root for all lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public UpdateArchivesActivity_ViewBinding(final UpdateArchivesActivity target, View source) {
    this.target = target;

    View view;
    // The lookup fails if the id is absent, and the description string names the binding in that
    // failure.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // Rapid repeat clicks are filtered before reaching target.onClick.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_update, "field 'reUpdate' and method 'onClick'");
    target.reUpdate = Utils.castView(view, R.id.re_update, "field 'reUpdate'", ImageView.class);
    reUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.rclUpdate = Utils.findRequiredViewAsType(source, R.id.rcl_update, "field 'rclUpdate'", RecyclerView.class);
    target.swipArchives = Utils.findRequiredViewAsType(source, R.id.swip_archives, "field 'swipArchives'", SwipeRefreshLayout.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_newdir, "field 'tvNewDir' and method 'onClick'");
    target.tvNewDir = Utils.castView(view, R.id.tv_newdir, "field 'tvNewDir'", TextView.class);
    tvNewDirView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Only a listener is attached here, because no field is declared for this id.
    view = Utils.findRequiredView(source, R.id.re_search, "method 'onClick'");
    reSearchView = view;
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
    UpdateArchivesActivity target = this.target;
    // A second call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivBack = null;
    target.reUpdate = null;
    target.rclUpdate = null;
    target.swipArchives = null;
    target.tvTitle = null;
    target.tvNewDir = null;

    // Removes the listeners so the views stop calling into the released activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    reUpdateView.setOnClickListener(null);
    reUpdateView = null;
    tvNewDirView.setOnClickListener(null);
    tvNewDirView = null;
    reSearchView.setOnClickListener(null);
    reSearchView = null;
  }
}
