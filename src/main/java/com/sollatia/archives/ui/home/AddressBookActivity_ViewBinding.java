package com.sollatia.archives.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kyleduo.switchbutton.SwitchButton;
import com.sollatia.archives.R;
import com.sollatia.archives.view.CustomCircleProgressBar;

/**
 * 包 名：com.sollatia.archives.ui.home
 */
public class AddressBookActivity_ViewBinding implements Unbinder {
  /**
   * The target is stored so unbind can clear its fields; the two clickable views are kept so their
   * listeners can be removed later.
   */
  private AddressBookActivity target;

  private View ivProgressClick;
  private View reLookClick;

  @UiThread
  public AddressBookActivity_ViewBinding(AddressBookActivity target) {
    // Uses the activity window's decor view as the root for every lookup.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddressBookActivity_ViewBinding(final AddressBookActivity target, View source) {
    this.target = target;

    View view;
    // Each required lookup fails fast with an error naming the field if the id is absent or the
    // view has an unexpected type.
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    target.progressAb = Utils.findRequiredViewAsType(source, R.id.progress_ab, "field 'progressAb'", CustomCircleProgressBar.class);
    view = Utils.findRequiredView(source, R.id.iv_progress, "field 'ivProgress' and method 'onClick'");
    target.ivProgress = Utils.castView(view, R.id.iv_progress, "field 'ivProgress'", ImageView.class);
    ivProgressClick = view;
    // Repeated taps within the debounce window are ignored; both views route to the single
    // onClick, which tells them apart by id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvBendi = Utils.findRequiredViewAsType(source, R.id.tv_bendi, "field 'tvBendi'", TextView.class);
    target.tvYun = Utils.findRequiredViewAsType(source, R.id.tv_yun, "field 'tvYun'", TextView.class);
    target.switchTongbu = Utils.findRequiredViewAsType(source, R.id.switch_tongbu, "field 'switchTongbu'", SwitchButton.class);
    target.arrowLook = Utils.findRequiredViewAsType(source, R.id.arrow_look, "field 'arrowLook'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.re_look, "field 'reLook' and method 'onClick'");
    target.reLook = Utils.castView(view, R.id.re_look, "field 'reLook'", RelativeLayout.class);
    reLookClick = view;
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
    AddressBookActivity target = this.target;
    // Calling unbind twice throws, since the target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivRight = null;
    target.progressAb = null;
    target.ivProgress = null;
    target.tvBendi = null;
    target.tvYun = null;
    target.switchTongbu = null;
    target.arrowLook = null;
    target.reLook = null;

    // Listeners are detached so the views no longer hold a reference to the activity.
    ivProgressClick.setOnClickListener(null);
    ivProgressClick = null;
    reLookClick.setOnClickListener(null);
    reLookClick = null;
  }
}
