/*
 * Binds GetBackPasswordActivity's title, phone field, code field and SMS button to its layout.
 * Clicks on the button and on tv_next go through debounced listeners to the activity's onClick.
 * The views that carry listeners are held here, so unbind can detach them after it clears the
 * fields.
 */
package com.sollatia.archives.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollatia.archives.R;

public class GetBackPasswordActivity_ViewBinding implements Unbinder {
  private GetBackPasswordActivity target;

  /**
   * Kept so unbind can reach the button's listener even after the activity's field is nulled.
   */
  private View viewBtnMessage;

  private View viewTvNext;

  @UiThread
  public GetBackPasswordActivity_ViewBinding(GetBackPasswordActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public GetBackPasswordActivity_ViewBinding(final GetBackPasswordActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    // One lookup serves both the typed field and the click listener.
    view = Utils.findRequiredView(source, R.id.btn_message, "field 'btnMessage' and method 'onClick'");
    target.btnMessage = Utils.castView(view, R.id.btn_message, "field 'btnMessage'", Button.class);
    viewBtnMessage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'editCode'", EditText.class);
    // tv_next gets a listener only; the activity keeps no field for it.
    view = Utils.findRequiredView(source, R.id.tv_next, "method 'onClick'");
    viewTvNext = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    GetBackPasswordActivity target = this.target;
    // Fails on a second unbind, because the target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.editPhone = null;
    target.btnMessage = null;
    target.editCode = null;

    // Detaching the listeners drops the anonymous classes' hold on the activity.
    viewBtnMessage.setOnClickListener(null);
    viewBtnMessage = null;
    viewTvNext.setOnClickListener(null);
    viewTvNext = null;
  }
}
