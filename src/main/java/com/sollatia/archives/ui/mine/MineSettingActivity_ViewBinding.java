/*
 * Connects MineSettingActivity's nine annotated view fields to views found by id under a root view
 * and routes clicks on six views to the activity's single onClick, which switches on the view id.
 * Each clickable view is also kept in a private field so that unbind can remove its listener after
 * nulling the activity's fields. unbind may run only once; target is cleared first so that a
 * second call throws.
 */
package com.sollatia.archives.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.sollatia.archives.R;

public class MineSettingActivity_ViewBinding implements Unbinder {
  private MineSettingActivity target;

  /**
   * Each of these holds a clickable view so that unbind can detach its listener; they are needed
   * because re_cache has no field on the activity.
   */
  private View rePawView;

  private View rePhoneView;

  private View reQuestionView;

  private View reAddressView;

  private View tvLogoutView;

  private View reCacheView;

  @UiThread
  public MineSettingActivity_ViewBinding(MineSettingActivity target) {
    // With no root given, the window's decor view is searched, so the activity's layout must
    // already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public MineSettingActivity_ViewBinding(final MineSettingActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    // The description names both the field and the method, so an error for a missing re_paw tells
    // which binding failed.
    view = Utils.findRequiredView(source, R.id.re_paw, "field 'rePaw' and method 'onClick'");
    target.rePaw = Utils.castView(view, R.id.re_paw, "field 'rePaw'", RelativeLayout.class);
    rePawView = view;
    // Every listener forwards the clicked view itself, which the activity's switch uses to pick
    // the action; a rapid second click is dropped by the debouncing listener.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    view = Utils.findRequiredView(source, R.id.re_phone, "field 'rePhone' and method 'onClick'");
    target.rePhone = Utils.castView(view, R.id.re_phone, "field 'rePhone'", RelativeLayout.class);
    rePhoneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_question, "field 'reQuestion' and method 'onClick'");
    target.reQuestion = Utils.castView(view, R.id.re_question, "field 'reQuestion'", RelativeLayout.class);
    reQuestionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_address, "field 'reAddress' and method 'onClick'");
    target.reAddress = Utils.castView(view, R.id.re_address, "field 'reAddress'", RelativeLayout.class);
    reAddressView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvCache = Utils.findRequiredViewAsType(source, R.id.tv_cache, "field 'tvCache'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_logout, "field 'tvLogout' and method 'onClick'");
    target.tvLogout = Utils.castView(view, R.id.tv_logout, "field 'tvLogout'", TextView.class);
    tvLogoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // The switch is bound only as a field; its changes are handled by the listener the activity
    // attaches itself.
    target.switchWifi = Utils.findRequiredViewAsType(source, R.id.switch_wifi, "field 'switchWifi'", SwitchButton.class);
    // re_cache is looked up only for its click, so its description names just the method and no
    // field is assigned.
    view = Utils.findRequiredView(source, R.id.re_cache, "method 'onClick'");
    reCacheView = view;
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
    MineSettingActivity target = this.target;
    // Reading target into a local first lets the method null this.target early and still clear the
    // activity's fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // After this the activity's view fields are null, so callbacks that arrive later must not
    // touch them.
    target.tvTitle = null;
    target.rePaw = null;
    target.tvPhone = null;
    target.rePhone = null;
    target.reQuestion = null;
    target.reAddress = null;
    target.tvCache = null;
    target.tvLogout = null;
    target.switchWifi = null;

    // Every listener set in the constructor is removed here, matching the six click bindings, so
    // the views no longer keep the activity reachable.
    rePawView.setOnClickListener(null);
    rePawView = null;
    rePhoneView.setOnClickListener(null);
    rePhoneView = null;
    reQuestionView.setOnClickListener(null);
    reQuestionView = null;
    reAddressView.setOnClickListener(null);
    reAddressView = null;
    tvLogoutView.setOnClickListener(null);
    tvLogoutView = null;
    reCacheView.setOnClickListener(null);
    reCacheView = null;
  }
}
