/*
 * Binds the fragment's RecyclerView and SwipeRefreshLayout from the inflated layout by id, and
 * clears those fields again on unbind.
 */
package com.sollatia.archives.ui.health;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollatia.archives.R;

public class HealthNewsFragment_ViewBinding implements Unbinder {
  private HealthNewsFragment target;

  @UiThread
  public HealthNewsFragment_ViewBinding(HealthNewsFragment target, View source) {
    this.target = target;

    // Each lookup fails fast if the id is absent or the view has a different type.
    target.rclNews = Utils.findRequiredViewAsType(source, R.id.rcl_news, "field 'rclNews'", RecyclerView.class);
    target.swipNews = Utils.findRequiredViewAsType(source, R.id.swip_news, "field 'swipNews'", SwipeRefreshLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthNewsFragment target = this.target;
    // A second unbind throws, because the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rclNews = null;
    target.swipNews = null;
  }
}
