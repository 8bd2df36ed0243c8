/*
 * Binds HomeFragment's refresh layout and hot-list recycler view from the given root, and nulls
 * both on unbind, which fails if repeated.
 */
package com.sollatia.archives.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollatia.archives.R;

public class HomeFragment_ViewBinding implements Unbinder {
  private HomeFragment target;

  /**
   * Only this constructor exists, so the caller must pass the root view to search.
   */
  @UiThread
  public HomeFragment_ViewBinding(HomeFragment target, View source) {
    this.target = target;

    target.swipeHome = Utils.findRequiredViewAsType(source, R.id.swipe_home, "field 'swipeHome'", SwipeRefreshLayout.class);
    target.rclHot = Utils.findRequiredViewAsType(source, R.id.rcl_home_hot, "field 'rclHot'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomeFragment target = this.target;
    // A null target means unbind already ran, and a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.swipeHome = null;
    target.rclHot = null;
  }
}
