/*
 * Looks up the search screen's title, search field, cancel button and result list by id and
 * assigns them to the activity's fields. unbind sets those fields back to null. The target is
 * cleared so that a second unbind throws instead of running twice.
 */
package com.sollatia.archives.ui.archives;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollatia.archives.R;

/**
 * 档案搜索
 */
public class ArchivesSearchActivity_ViewBinding implements Unbinder {
  private ArchivesSearchActivity target;

  @UiThread
  public ArchivesSearchActivity_ViewBinding(ArchivesSearchActivity target) {
    // Uses the window's decor view as the root, so the views are looked up across the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArchivesSearchActivity_ViewBinding(ArchivesSearchActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when an id is missing or has another view type, and its message
    // names the field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.editSearch = Utils.findRequiredViewAsType(source, R.id.edit_search, "field 'editSearch'", EditText.class);
    target.tvCancel = Utils.findRequiredViewAsType(source, R.id.tv_cancel, "field 'tvCancel'", TextView.class);
    target.rclSearch = Utils.findRequiredViewAsType(source, R.id.rcl_search, "field 'rclSearch'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArchivesSearchActivity target = this.target;
    // A binding can be cleared only once. After this the stored target is null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.editSearch = null;
    target.tvCancel = null;
    target.rclSearch = null;
  }
}
