/*
 * Wires AddAddressActivity's annotated fields to views in its layout and routes taps on the region
 * row and the save button to the activity's onClick. The one-argument constructor searches the
 * window's decor view. Each required lookup throws if the id is missing or the view has another
 * type. unbind clears the activity's fields and detaches both click listeners; it works only once.
 */
package com.sollatia.archives.ui.mine;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollatia.archives.R;

public class AddAddressActivity_ViewBinding implements Unbinder {
  private AddAddressActivity target;

  /**
   * The clickable views are kept here so unbind can remove their listeners after the activity's
   * own fields have been nulled.
   */
  private View reRegionView;

  private View tvSaveView;

  @UiThread
  public AddAddressActivity_ViewBinding(AddAddressActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddAddressActivity_ViewBinding(final AddAddressActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
    target.reReceiver = Utils.findRequiredViewAsType(source, R.id.re_receiver, "field 'reReceiver'", RelativeLayout.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    target.rePhone = Utils.findRequiredViewAsType(source, R.id.re_phone, "field 'rePhone'", RelativeLayout.class);
    target.tvRegion = Utils.findRequiredViewAsType(source, R.id.tv_region, "field 'tvRegion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.re_region, "field 'reRegion' and method 'onClick'");
    target.reRegion = Utils.castView(view, R.id.re_region, "field 'reRegion'", RelativeLayout.class);
    reRegionView = view;
    // DebouncingOnClickListener ignores a repeat tap that arrives before the previous one has
    // finished dispatching, so a quick double tap does not open two pickers or send two saves.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.editAddress = Utils.findRequiredViewAsType(source, R.id.edit_address, "field 'editAddress'", EditText.class);
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onClick'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    tvSaveView = view;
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
    AddAddressActivity target = this.target;
    // Nulling target first makes unbind one-shot: a second call finds null and throws
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.editName = null;
    target.reReceiver = null;
    target.editPhone = null;
    target.rePhone = null;
    target.tvRegion = null;
    target.reRegion = null;
    target.editAddress = null;
    target.tvSave = null;

    reRegionView.setOnClickListener(null);
    reRegionView = null;
    tvSaveView.setOnClickListener(null);
    tvSaveView = null;
  }
}
