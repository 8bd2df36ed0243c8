/*
 * Fills the title view and question list of SecretQuestionActivity from its layout, and clears
 * them again on unbind. tvSave is not bound here, because the activity finds it in its own
 * inflated footer.
 */
package com.sollatia.archives.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollatia.archives.R;

public class SecretQuestionActivity_ViewBinding implements Unbinder {
  private SecretQuestionActivity target;

  @UiThread
  public SecretQuestionActivity_ViewBinding(SecretQuestionActivity target) {
    // With no source view given, the window's decor view is the root for the lookups.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SecretQuestionActivity_ViewBinding(SecretQuestionActivity target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type throws, and the message names the field.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.rclQuestion = Utils.findRequiredViewAsType(source, R.id.rcl_question, "field 'rclQuestion'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SecretQuestionActivity target = this.target;
    // A second unbind fails here, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.rclQuestion = null;
  }
}
