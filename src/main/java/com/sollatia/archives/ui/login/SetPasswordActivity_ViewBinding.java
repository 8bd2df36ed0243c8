/*
 * Binds SetPasswordActivity's four fields to views under a root view and sends debounced tv_ok
 * clicks to its onClick. The one-argument constructor uses the window's decor view as root. unbind
 * nulls those fields and removes the listener, and a second call throws because target is already
 * null.
 */
package com.sollatia.archives.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollatia.archives.R;

public class SetPasswordActivity_ViewBinding implements Unbinder {
  private SetPasswordActivity target;

  /**
   * Kept only so unbind can detach the click listener.
   */
  private View tvOkView;

  @UiThread
  public SetPasswordActivity_ViewBinding(SetPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public SetPasswordActivity_ViewBinding(final SetPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", EditText.class);
    // edit_again is required even for type 1, where the activity does not use it, because binding
    // fails on a missing required view.
    target.editAgain = Utils.findRequiredViewAsType(source, R.id.edit_again, "field 'editAgain'", EditText.class);
    // tv_ok is the only clickable view here. It is found once and serves both the field and the
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_ok, "field 'tvOk' and method 'onClick'");
    target.tvOk = Utils.castView(view, R.id.tv_ok, "field 'tvOk'", TextView.class);
    tvOkView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'tvContent'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SetPasswordActivity target = this.target;
    // Guards against a second unbind after target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editPassword = null;
    target.editAgain = null;
    target.tvOk = null;
    target.tvContent = null;

    // Detaching the listener drops its reference to the activity.
    tvOkView.setOnClickListener(null);
    tvOkView = null;
  }
}
