/*
 * Binds SafePasswordActivity's four view fields from its layout and sends clicks on the
 * forgot-password link and the submit button to its onClick. unbind clears the fields, detaches
 * both listeners, and may run only once.
 */
package com.sollatia.archives.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollatia.archives.R;
import com.sollatia.archives.view.UnderlineTextView;

public class SafePasswordActivity_ViewBinding implements Unbinder {
  private SafePasswordActivity target;

  /**
   * Held only so that unbind can detach the two click listeners.
   */
  private View forgetPasView;
  private View tvBindView;

  @UiThread
  public SafePasswordActivity_ViewBinding(SafePasswordActivity activity) {
    // Uses the decor view as the root, so the activity's content must be set before binding.
    this(activity, activity.getWindow().getDecorView());
  }

  @UiThread
  public SafePasswordActivity_ViewBinding(final SafePasswordActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.editPassword = Utils.findRequiredViewAsType(source, R.id.edit_password, "field 'editPassword'", EditText.class);
    view = Utils.findRequiredView(source, R.id.forget_pas, "field 'forgetPas' and method 'onClick'");
    // castView throws if the view with this id is not an UnderlineTextView, so the layout must use
    // that class.
    target.forgetPas = Utils.castView(view, R.id.forget_pas, "field 'forgetPas'", UnderlineTextView.class);
    forgetPasView = view;
    // The debounced listener lets a rapid double tap reach onClick only once, which keeps the
    // forgot-password screen from opening twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_bind, "field 'tvBind' and method 'onClick'");
    target.tvBind = Utils.castView(view, R.id.tv_bind, "field 'tvBind'", TextView.class);
    tvBindView = view;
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
    SafePasswordActivity target = this.target;
    // A second unbind throws instead of failing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.editPassword = null;
    target.forgetPas = null;
    target.tvBind = null;

    forgetPasView.setOnClickListener(null);
    forgetPasView = null;
    tvBindView.setOnClickListener(null);
    tvBindView = null;
  }
}
