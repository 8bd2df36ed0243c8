/*
 * Binds the search screen's title, search field, cancel label and result list to the activity's
 * fields by view id, and clears them again on unbind.
 */
package com.sollatia.archives.ui.health;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollatia.archives.R;

public class NewsSearchActivity_ViewBinding implements Unbinder {
  private NewsSearchActivity target;

  @UiThread
  public NewsSearchActivity_ViewBinding(NewsSearchActivity target) {
    // The one-argument form searches the activity's whole window, using its decor view as the root
    // for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public NewsSearchActivity_ViewBinding(NewsSearchActivity target, View source) {
    this.target = target;

    // Each lookup fails fast, naming the field in its message, if the id is missing or the view is
    // not of the expected type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.rclSearch = Utils.findRequiredViewAsType(source, R.id.rcl_search, "field 'rclSearch'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    NewsSearchActivity target = this.target;
    // Unbinding twice throws, since the first call nulls the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.editSearch = null;
    target.tvCancel = null;
    target.rclSearch = null;
  }
}
