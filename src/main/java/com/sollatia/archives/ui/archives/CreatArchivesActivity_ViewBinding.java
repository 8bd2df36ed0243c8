/*
 * Connects CreatArchivesActivity's view fields and click handling to its layout. The constructor
 * looks up each view by id and casts it to the field's type. It attaches debounced listeners that
 * all forward to the activity's single onClick, which tells the sources apart by the clicked view.
 * The clickable views are also kept here, so unbind can detach their listeners after it nulls the
 * activity's fields. Unbind may run only once.
 */
package com.sollatia.archives.ui.archives;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollatia.archives.R;

public class CreatArchivesActivity_ViewBinding implements Unbinder {
  private CreatArchivesActivity target;

  private View viewIvCard;

  /**
   * ll_bing is bound for its click only and has no activity field, so this is the sole reference
   * unbind can use to detach its listener.
   */
  private View viewLlBing;

  private View viewTvSave;

  @UiThread
  public CreatArchivesActivity_ViewBinding(CreatArchivesActivity target) {
    // Uses the decor view as the root, so every id in the activity's content can be found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public CreatArchivesActivity_ViewBinding(final CreatArchivesActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    target.ivRight = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'ivRight'", ImageView.class);
    // Looked up once as a plain View, so the same instance serves both the typed field and the
    // listener. The description string names both uses in the error raised if the id is missing.
    view = Utils.findRequiredView(source, R.id.iv_card, "field 'ivCard' and method 'onClick'");
    target.ivCard = Utils.castView(view, R.id.iv_card, "field 'ivCard'", ImageView.class);
    viewIvCard = view;
    // The debouncing listener ignores further clicks until it re-enables itself on the main
    // thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.editName = Utils.findRequiredViewAsType(source, R.id.edit_name, "field 'editName'", EditText.class);
    target.editCard = Utils.findRequiredViewAsType(source, R.id.edit_card, "field 'editCard'", EditText.class);
    target.tvMan = Utils.findRequiredViewAsType(source, R.id.tv_man, "field 'tvMan'", TextView.class);
    target.checkboxMan = Utils.findRequiredViewAsType(source, R.id.checkbox_man, "field 'checkboxMan'", CheckBox.class);
    target.tvWoman = Utils.findRequiredViewAsType(source, R.id.tv_woman, "field 'tvWoman'", TextView.class);
    target.checkboxWoman = Utils.findRequiredViewAsType(source, R.id.checkbox_woman, "field 'checkboxWoman'", CheckBox.class);
    target.editPhone = Utils.findRequiredViewAsType(source, R.id.edit_phone, "field 'editPhone'", EditText.class);
    target.tvBing = Utils.findRequiredViewAsType(source, R.id.tv_bing, "field 'tvBing'", TextView.class);
    // Only a click handler is wanted here, so the view is found but never cast or stored on the
    // activity.
    view = Utils.findRequiredView(source, R.id.ll_bing, "method 'onClick'");
    viewLlBing = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_save, "field 'tvSave' and method 'onClick'");
    target.tvSave = Utils.castView(view, R.id.tv_save, "field 'tvSave'", TextView.class);
    viewTvSave = view;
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
    CreatArchivesActivity target = this.target;
    // A null target marks bindings already released, so a second unbind throws instead of touching
    // the activity twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.ivRight = null;
    target.ivCard = null;
    target.editName = null;
    target.editCard = null;
    target.tvMan = null;
    target.checkboxMan = null;
    target.tvWoman = null;
    target.checkboxWoman = null;
    target.editPhone = null;
    target.tvBing = null;
    target.tvSave = null;

    // Listeners are removed after the fields are nulled. The views can outlive this binding, and
    // clearing the listener stops them from reaching the activity through the anonymous class.
    viewIvCard.setOnClickListener(null);
    viewIvCard = null;
    viewLlBing.setOnClickListener(null);
    viewLlBing = null;
    viewTvSave.setOnClickListener(null);
    viewTvSave = null;
  }
}
