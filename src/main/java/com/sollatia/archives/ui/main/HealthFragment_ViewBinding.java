/*
 * Generated binding for HealthFragment. It fills the three view fields from the inflated layout
 * and nulls them on unbind. No click listeners are attached here, because the search click is set
 * in the fragment's own initView.
 */
package com.sollatia.archives.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollatia.archives.R;
import com.sollatia.archives.view.IndexViewPager;

public class HealthFragment_ViewBinding implements Unbinder {
  private HealthFragment target;

  @UiThread
  public HealthFragment_ViewBinding(HealthFragment target, View source) {
    this.target = target;

    target.ivSearch = Utils.findRequiredViewAsType(source, R.id.iv_search, "field 'ivSearch'", ImageView.class);
    target.tabLayoutHome = Utils.findRequiredViewAsType(source, R.id.tabLayout_home, "field 'tabLayoutHome'", TabLayout.class);
    // The pager view must be an IndexViewPager, or the typed lookup throws.
    target.pagerHealth = Utils.findRequiredViewAsType(source, R.id.pager_health, "field 'pagerHealth'", IndexViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HealthFragment target = this.target;
    // A second unbind throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ivSearch = null;
    target.tabLayoutHome = null;
    target.pagerHealth = null;
  }
}
