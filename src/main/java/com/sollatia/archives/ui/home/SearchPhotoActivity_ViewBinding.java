/*
 * Binds SearchPhotoActivity's title, search field, cancel button and result list by id. No clicks
 * are wired here, because the activity attaches its own listeners in initData. unbind nulls the
 * four fields and may run only once.
 */
package com.sollatia.archives.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollatia.archives.R;

public class SearchPhotoActivity_ViewBinding implements Unbinder {
  private SearchPhotoActivity target;

  @UiThread
  public SearchPhotoActivity_ViewBinding(SearchPhotoActivity activity) {
    // Binds against the decor view, so the content view must already be set.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public SearchPhotoActivity_ViewBinding(SearchPhotoActivity target, View source) {
    this.target = target;

    // Each lookup throws if its id is missing or the view has a different type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.rclSearch = Utils.findRequiredViewAsType(source, R.id.rcl_search, "field 'rclSearch'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SearchPhotoActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.editSearch = null;
    target.tvCancel = null;
    target.rclSearch = null;
  }
}
