/*
 * Generated binding for ArchivesNoFragment. It only wires the tv_add_archives view to the
 * fragment's onClick through a debouncing listener, and removes that listener on unbind.
 */
package com.sollatia.archives.ui.main;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollatia.archives.R;

public class ArchivesNoFragment_ViewBinding implements Unbinder {
  private ArchivesNoFragment target;

  private View viewTvAddArchives;

  @UiThread
  public ArchivesNoFragment_ViewBinding(final ArchivesNoFragment target, View source) {
    this.target = target;

    View view;
    // Throws if tv_add_archives is absent from the inflated layout. No fragment field stores this
    // view; it is kept here only for unbind.
    view = Utils.findRequiredView(source, R.id.tv_add_archives, "method 'onClick'");
    viewTvAddArchives = view;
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
    ArchivesNoFragment target = this.target;
    // unbind works once; the nulled target makes a repeat call throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    viewTvAddArchives.setOnClickListener(null);
    viewTvAddArchives = null;
  }
}
