/*
 * Connects a TransferListActivity to its views. The constructor looks up the title, the edit
 * button, the tab bar and the pager by id under the given root and stores them in the activity's
 * fields. Taps on the edit button go to the activity's onClick through a debouncing listener.
 * unbind undoes this once: it clears the fields and the listener, and a second call throws because
 * target is already null.
 */
package com.sollatia.archives.ui.transfer;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollatia.archives.R;

public class TransferListActivity_ViewBinding implements Unbinder {
  private TransferListActivity target;

  private View viewTvEdit;

  @UiThread
  public TransferListActivity_ViewBinding(TransferListActivity target) {
    // Uses the window's decor view as the root, so the content views must already be set when this
    // runs.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public TransferListActivity_ViewBinding(final TransferListActivity target, View source) {
    this.target = target;

    View view;
    target.tvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tvTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_edit, "field 'tvEdit' and method 'onClick'");
    target.tvEdit = Utils.castView(view, R.id.tv_edit, "field 'tvEdit'", TextView.class);
    // Kept so that unbind can detach the click listener after the activity's own field has been
    // cleared.
    viewTvEdit = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tabTransfer = Utils.findRequiredViewAsType(source, R.id.tab_transfer, "field 'tabTransfer'", TabLayout.class);
    target.vpTransfer = Utils.findRequiredViewAsType(source, R.id.vp_transfer, "field 'vpTransfer'", ViewPager.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    TransferListActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvTitle = null;
    target.tvEdit = null;
    target.tabTransfer = null;
    target.vpTransfer = null;

    viewTvEdit.setOnClickListener(null);
    viewTvEdit = null;
  }
}
