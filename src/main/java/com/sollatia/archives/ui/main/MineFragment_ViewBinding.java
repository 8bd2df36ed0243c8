/*
 * Binds MineFragment's phone and space text views from the given root, and wires debounced clicks
 * on the phone, settings and transfer views to the fragment's onClick. The clickable views are
 * held here, so unbind can remove their listeners after it nulls the fragment's fields.
 */
package com.sollatia.archives.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollatia.archives.R;

public class MineFragment_ViewBinding implements Unbinder {
  private MineFragment target;

  /**
   * Held apart from the fragment's own tvPhone field, so unbind can still clear the listener after
   * that field is nulled.
   */
  private View viewTvPhone;

  private View viewReSetting;

  private View viewReTransfer;

  @UiThread
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    this.target = target;

    View view;
    // tv_phone is both a field and a click source, so one lookup feeds both the cast and the
    // listener.
    view = Utils.findRequiredView(source, R.id.tv_phone, "field 'tvPhone' and method 'onClick'");
    target.tvPhone = Utils.castView(view, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    viewTvPhone = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvSpace = Utils.findRequiredViewAsType(source, R.id.tv_space, "field 'tvSpace'", TextView.class);
    // re_setting and re_transfer are bound for clicks only and are kept solely in this class.
    view = Utils.findRequiredView(source, R.id.re_setting, "method 'onClick'");
    viewReSetting = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_transfer, "method 'onClick'");
    viewReTransfer = view;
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
    MineFragment target = this.target;
    // Rejects a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvPhone = null;
    target.tvSpace = null;

    // Listeners are cleared, so the views stop reaching the fragment through the anonymous
    // classes.
    viewTvPhone.setOnClickListener(null);
    viewTvPhone = null;
    viewReSetting.setOnClickListener(null);
    viewReSetting = null;
    viewReTransfer.setOnClickListener(null);
    viewReTransfer = null;
  }
}
