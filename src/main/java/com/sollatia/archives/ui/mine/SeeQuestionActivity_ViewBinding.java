/*
 * Fills the toolbar and the question list of SeeQuestionActivity from its layout, and sets both to
 * null on unbind so the activity no longer holds the views.
 */
package com.sollatia.archives.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollatia.archives.R;

public class SeeQuestionActivity_ViewBinding implements Unbinder {
  private SeeQuestionActivity target;

  @UiThread
  public SeeQuestionActivity_ViewBinding(SeeQuestionActivity target) {
    // Without an explicit source view, the lookups search from the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SeeQuestionActivity_ViewBinding(SeeQuestionActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has the wrong type, so a layout without a
    // toolbar fails at bind time.
    target.toolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    target.rclQuestion = Utils.findRequiredViewAsType(source, R.id.rcl_question, "field 'rclQuestion'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SeeQuestionActivity target = this.target;
    // Unbinding twice throws, because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.rclQuestion = null;
  }
}
