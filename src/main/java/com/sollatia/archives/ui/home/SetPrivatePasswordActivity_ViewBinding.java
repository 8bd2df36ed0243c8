/*
 * Binds SetPrivatePasswordActivity's title, both password fields and the submit button by id. It
 * adds no listeners, because the activity attaches its own submit handler. unbind clears the four
 * fields and may run only once.
 */
package com.sollatia.archives.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.sollatia.archives.R;

public class SetPrivatePasswordActivity_ViewBinding implements Unbinder {
  private SetPrivatePasswordActivity target;

  @UiThread
  public SetPrivatePasswordActivity_ViewBinding(SetPrivatePasswordActivity activity) {
    // Uses the window's decor view as the root, so setContentView must come first.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public SetPrivatePasswordActivity_ViewBinding(SetPrivatePasswordActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view is of another type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", EditText.class);
    target.editAgain = Utils.findRequiredViewAsType(source, R.id.edit_again, "field 'editAgain'", EditText.class);
    target.tvBind = Utils.findRequiredViewAsType(source, R.id.tv_bind, "field 'tvBind'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPrivatePasswordActivity target = this.target;
    // A second unbind throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.editPassword = null;
    target.editAgain = null;
    target.tvBind = null;
  }
}
