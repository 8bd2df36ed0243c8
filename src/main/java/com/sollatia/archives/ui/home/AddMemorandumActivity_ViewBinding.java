package com.sollatia.archives.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollatia.archives.R;

/**
 * 包 名：com.sollatia.archives.ui.home
 */
public class AddMemorandumActivity_ViewBinding implements Unbinder {
  /**
   * The target is kept so that unbind can clear its fields, and the clicked views are kept so that
   * their listeners can be removed.
   */
  private AddMemorandumActivity target;

  private View reTimeClick;
  private View rvRmemorandumSaveClick;

  @UiThread
  public AddMemorandumActivity_ViewBinding(AddMemorandumActivity target) {
    // Views are looked up from the window's whole decor view.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddMemorandumActivity_ViewBinding(final AddMemorandumActivity target, View source) {
    this.target = target;

    View view;
    // A required lookup throws when the id is missing or the view has another type; the quoted
    // text names the field in that error.
    target.editTitle = Utils.findRequiredViewAsType(source, R.id.edit_title, "field 'editTitle'", EditText.class);
    target.editContent = Utils.findRequiredViewAsType(source, R.id.edit_content, "field 'editContent'", EditText.class);
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.re_time, "field 'reTime' and method 'onClick'");
    target.reTime = Utils.castView(view, R.id.re_time, "field 'reTime'", RelativeLayout.class);
    reTimeClick = view;
    // The debouncing listener drops rapid repeat taps; both clickable views call the same onClick,
    // which switches on the view id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.rv_rmemorandum_save, "field 'rvRmemorandumSave' and method 'onClick'");
    target.rvRmemorandumSave = Utils.castView(view, R.id.rv_rmemorandum_save, "field 'rvRmemorandumSave'", TextView.class);
    rvRmemorandumSaveClick = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tvTime'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AddMemorandumActivity target = this.target;
    // A second unbind throws because the target has already been set to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.editTitle = null;
    target.editContent = null;
    target.tvTitle = null;
    target.ivRight = null;
    target.reTime = null;
    target.rvRmemorandumSave = null;
    target.tvTime = null;

    // Removing the listeners stops the views from keeping the activity reachable.
    reTimeClick.setOnClickListener(null);
    reTimeClick = null;
    rvRmemorandumSaveClick.setOnClickListener(null);
    rvRmemorandumSaveClick = null;
  }
}
