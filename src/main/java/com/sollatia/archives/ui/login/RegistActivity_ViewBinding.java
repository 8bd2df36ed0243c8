/*
 * Connects RegistActivity's fields to views found under a root view and sends clicks from five
 * views to its onClick. Each click passes through a DebouncingOnClickListener first. The
 * one-argument constructor uses the window's decor view as that root, so the activity's content
 * must already be set. unbind reverses the work: it nulls the activity's fields, detaches every
 * listener and drops its own view references, and it can run only once.
 */
package com.sollatia.archives.ui.login;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollatia.archives.R;

public class RegistActivity_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and nulled by unbind. The null check in unbind is what makes a second
   * call throw.
   */
  private RegistActivity target;

  /**
   * This and the four view fields below are held only so unbind can detach the listeners.
   */
  private View btnMessageView;

  private View tvRegistView;

  private View llLoginView;

  /**
   * tv_call and tv_xieyi have no field in the activity, so these references are the only way to
   * reach them later.
   */
  private View tvCallView;

  private View tvXieyiView;

  @UiThread
  public RegistActivity_ViewBinding(RegistActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public RegistActivity_ViewBinding(final RegistActivity target, View source) {
    this.target = target;

    View view;
    // Butter Knife's findRequiredViewAsType throws if the id is absent or the view has another
    // type. The quoted text names the field in that message.
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    // A view that is both a field and a click target is found once, cast for the field, then kept
    // for unbind.
    view = Utils.findRequiredView(source, R.id.btn_message, "field 'btnMessage' and method 'onClick'");
    target.btnMessage = Utils.castView(view, R.id.btn_message, "field 'btnMessage'", Button.class);
    btnMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        // All five listeners forward to the same onClick, and the activity tells them apart by
        // view id.
        target.onClick(clicked);
      }
    });
    target.editCode = Utils.findRequiredViewAsType(source, R.id.edit_code, "field 'editCode'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_regist, "field 'tvRegist' and method 'onClick'");
    target.tvRegist = Utils.castView(view, R.id.tv_regist, "field 'tvRegist'", TextView.class);
    tvRegistView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_login, "field 'llLogin' and method 'onClick'");
    target.llLogin = Utils.castView(view, R.id.ll_login, "field 'llLogin'", LinearLayout.class);
    llLoginView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // These two views carry only a click, so nothing is cast or assigned to the activity.
    view = Utils.findRequiredView(source, R.id.tv_call, "method 'onClick'");
    tvCallView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_xieyi, "method 'onClick'");
    tvXieyiView = view;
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
    RegistActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a later unbind fails the check above.
    this.target = null;

    target.editPhone = null;
    target.btnMessage = null;
    target.editCode = null;
    target.tvRegist = null;
    target.llLogin = null;

    // Removing the listeners stops the views from holding anonymous listeners, which reference the
    // activity.
    btnMessageView.setOnClickListener(null);
    btnMessageView = null;
    tvRegistView.setOnClickListener(null);
    tvRegistView = null;
    llLoginView.setOnClickListener(null);
    llLoginView = null;
    tvCallView.setOnClickListener(null);
    tvCallView = null;
    tvXieyiView.setOnClickListener(null);
    tvXieyiView = null;
  }
}
