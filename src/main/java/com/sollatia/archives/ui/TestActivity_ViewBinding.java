/*
 * Connects TestActivity's three @BindView fields to the views in its window and later clears them.
 * The one-argument constructor searches the activity's decor view; each lookup requires the id to
 * exist with the given type and names the field in its error message. unbind clears the fields and
 * the stored target.
 */
package com.sollatia.archives.ui;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.ittianyu.bottomnavigationviewex.BottomNavigationViewEx;
import com.sollatia.archives.R;

public class TestActivity_ViewBinding implements Unbinder {
  private TestActivity target;

  @UiThread
  public TestActivity_ViewBinding(TestActivity target) {
    // Uses the whole window as the search root, so any view in the activity layout can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TestActivity_ViewBinding(TestActivity target, View source) {
    this.target = target;

    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rclTest = Utils.findRequiredViewAsType(source, R.id.rcl_test, "field 'rclTest'", RecyclerView.class);
    target.bottomNavigationView = Utils.findRequiredViewAsType(source, R.id.bottomNavigationView, "field 'bottomNavigationView'", BottomNavigationViewEx.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TestActivity target = this.target;
    // The target is cleared on the first call, so a second unbind throws instead of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rclTest = null;
    target.bottomNavigationView = null;
  }
}
