/*
 * Connects PhotoListActivity's view fields to the views in its layout and sends clicks on seven
 * views to the activity's single onClick(View). The constructor finds each view by id under the
 * given root. It casts and assigns the eight views the activity keeps as fields, and it remembers
 * every clickable view so unbind can detach its listener. unbind may be called only once.
 * Afterwards the activity's bound fields and this object's view references are null, and a second
 * call throws.
 */
package com.sollatia.archives.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollatia.archives.R;

public class PhotoListActivity_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind; a null value here means the bindings were
   * already released.
   */
  private PhotoListActivity target;

  /**
   * These references exist so unbind can remove the listeners. tvSearch, reShare, reMove and reDel
   * have no field on the activity, so their entries here are the only handles to those views.
   */
  private View ivBackView;
  private View reUpdateView;
  private View tvSetView;
  private View tvSearchView;
  private View reShareView;
  private View reMoveView;
  private View reDelView;

  @UiThread
  public PhotoListActivity_ViewBinding(PhotoListActivity activity) {
    // Binds against the window's decor view, so ids are searched across the whole window; the
    // content view must already be set or the required lookups throw.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public PhotoListActivity_ViewBinding(final PhotoListActivity target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws IllegalStateException, naming the field and method given here, when
    // the id is absent. A layout change therefore fails at bind time rather than as a later
    // NullPointerException.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // The debouncing listener drops repeat clicks that arrive before the first one is handled, so
    // a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All seven listeners forward to the same onClick, which must tell the views apart by id.
        target.onClick(clicked);
      }
    });
    target.tvDirname = Utils.findRequiredViewAsType(source, R.id.tv_dirname, "field 'tvDirname'", TextView.class);
    view = Utils.findRequiredView(source, R.id.re_update, "field 'reUpdate' and method 'onClick'");
    target.reUpdate = Utils.castView(view, R.id.re_update, "field 'reUpdate'", ImageView.class);
    reUpdateView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.rclPhoto = Utils.findRequiredViewAsType(source, R.id.rcl_photo, "field 'rclPhoto'", RecyclerView.class);
    target.llSet = Utils.findRequiredViewAsType(source, R.id.ll_set, "field 'llSet'", LinearLayout.class);
    target.tvCount = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tvCount'", TextView.class);
    target.swipePhoto = Utils.findRequiredViewAsType(source, R.id.swipe_photo, "field 'swipePhoto'", SwipeRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_set, "field 'tvSet' and method 'onClick'");
    target.tvSet = Utils.castView(view, R.id.tv_set, "field 'tvSet'", TextView.class);
    tvSetView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // Click-only binding: the view is looked up and given a listener but is neither cast nor
    // stored on the activity.
    view = Utils.findRequiredView(source, R.id.tv_search, "method 'onClick'");
    tvSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_share, "method 'onClick'");
    reShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_move, "method 'onClick'");
    reMoveView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_del, "method 'onClick'");
    reDelView = view;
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
    PhotoListActivity target = this.target;
    // Guards against unbinding twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the views be collected, and any later use of them fails fast.
    target.ivBack = null;
    target.tvDirname = null;
    target.reUpdate = null;
    target.rclPhoto = null;
    target.llSet = null;
    target.tvCount = null;
    target.swipePhoto = null;
    target.tvSet = null;

    // Each listener captured the activity, so clearing them stops these views from keeping it
    // reachable.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    reUpdateView.setOnClickListener(null);
    reUpdateView = null;
    tvSetView.setOnClickListener(null);
    tvSetView = null;
    tvSearchView.setOnClickListener(null);
    tvSearchView = null;
    reShareView.setOnClickListener(null);
    reShareView = null;
    reMoveView.setOnClickListener(null);
    reMoveView = null;
    reDelView.setOnClickListener(null);
    reDelView = null;
  }
}
