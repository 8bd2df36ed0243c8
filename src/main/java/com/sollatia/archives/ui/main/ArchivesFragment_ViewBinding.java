/*
 * Generated view binding for ArchivesFragment. The constructor looks up each annotated view in the
 * inflated layout and stores it in the fragment's fields. It also attaches debouncing click
 * listeners that forward to the fragment's onClick. unbind reverses this by nulling the fields and
 * removing the listeners, and it may be called only once.
 */
package com.sollatia.archives.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollatia.archives.R;

public class ArchivesFragment_ViewBinding implements Unbinder {
  private ArchivesFragment target;

  /**
   * These views are kept only so unbind can remove the click listeners set on them.
   */
  private View viewTvUpdate;

  private View viewTvDownload;

  private View viewTvPrivilege;

  @UiThread
  public ArchivesFragment_ViewBinding(final ArchivesFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing from the layout or the view is not of the
    // given class, so a layout change fails here rather than at first use.
    target.tvArchivesName = Utils.findRequiredViewAsType(source, R.id.tv_archives_name, "field 'tvArchivesName'", TextView.class);
    target.tvArchivesSex = Utils.findRequiredViewAsType(source, R.id.tv_archives_sex, "field 'tvArchivesSex'", TextView.class);
    target.tvArchivesAge = Utils.findRequiredViewAsType(source, R.id.tv_archives_age, "field 'tvArchivesAge'", TextView.class);
    target.tvArchivesChronic = Utils.findRequiredViewAsType(source, R.id.tv_archives_chronic, "field 'tvArchivesChronic'", TextView.class);
    target.tvArchivesId = Utils.findRequiredViewAsType(source, R.id.tv_archives_id, "field 'tvArchivesId'", TextView.class);
    // The same view becomes both the tvUpdate field and a click source, hence the separate find
    // and cast.
    view = Utils.findRequiredView(source, R.id.tv_update, "field 'tvUpdate' and method 'onClick'");
    target.tvUpdate = Utils.castView(view, R.id.tv_update, "field 'tvUpdate'", TextView.class);
    viewTvUpdate = view;
    // Butter Knife's DebouncingOnClickListener drops clicks that arrive before its re-enable runs
    // on the main thread, so a quick double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_download, "field 'tvDownload' and method 'onClick'");
    target.tvDownload = Utils.castView(view, R.id.tv_download, "field 'tvDownload'", TextView.class);
    viewTvDownload = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_phone, "field 'tvPhone'", TextView.class);
    target.llCard = Utils.findRequiredViewAsType(source, R.id.ll_card, "field 'llCard'", LinearLayout.class);
    // tv_privilege is looked up only for its click; the fragment has no field for it.
    view = Utils.findRequiredView(source, R.id.tv_privilege, "method 'onClick'");
    viewTvPrivilege = view;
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
    ArchivesFragment target = this.target;
    // A second unbind throws because the first one nulled target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvArchivesName = null;
    target.tvArchivesSex = null;
    target.tvArchivesAge = null;
    target.tvArchivesChronic = null;
    target.tvArchivesId = null;
    target.tvUpdate = null;
    target.tvDownload = null;
    target.tvPhone = null;
    target.llCard = null;

    // Clearing the listeners drops the anonymous classes' references to the fragment, which they
    // captured as the final target parameter.
    viewTvUpdate.setOnClickListener(null);
    viewTvUpdate = null;
    viewTvDownload.setOnClickListener(null);
    viewTvDownload = null;
    viewTvPrivilege.setOnClickListener(null);
    viewTvPrivilege = null;
  }
}
