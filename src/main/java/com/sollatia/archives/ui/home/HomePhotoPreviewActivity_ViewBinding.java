/*
 * Binds the preview activity's layout views into its fields and wires the download, share and
 * delete containers to its onClick, using ButterKnife's helpers. Every lookup is required, so
 * binding must happen after the content view is set. unbind reverses the work once, clearing the
 * fields and detaching the three click listeners.
 */
package com.sollatia.archives.ui.home;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.sollatia.archives.R;

public class HomePhotoPreviewActivity_ViewBinding implements Unbinder {
  private HomePhotoPreviewActivity target;

  /**
   * Kept only so that unbind can remove the click listeners from these three views.
   */
  private View reDownloadView;
  private View reShareView;
  private View reDelView;

  @UiThread
  public HomePhotoPreviewActivity_ViewBinding(HomePhotoPreviewActivity target) {
    // With no explicit root, views are looked up under the window's decor view, which holds the
    // whole activity layout.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public HomePhotoPreviewActivity_ViewBinding(final HomePhotoPreviewActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view has another type, so a layout
    // change shows up here at bind time.
    target.vpIamgeScale = Utils.findRequiredViewAsType(source, R.id.vp_iamge_scale, "field 'vpIamgeScale'", ViewPager.class);
    target.tvBottomContent = Utils.findRequiredViewAsType(source, R.id.tv_bottom_content, "field 'tvBottomContent'", TextView.class);
    target.llBottomThumb = Utils.findRequiredViewAsType(source, R.id.ll_bottom_thumb, "field 'llBottomThumb'", LinearLayout.class);
    View view;
    view = Utils.findRequiredView(source, R.id.re_download, "field 'reDownload' and method 'onClick'");
    target.reDownload = Utils.castView(view, R.id.re_download, "field 'reDownload'", RelativeLayout.class);
    reDownloadView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, then forwards to the activity's onClick
    // with the clicked view, whose id selects the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_share, "field 'reShare' and method 'onClick'");
    target.reShare = Utils.castView(view, R.id.re_share, "field 'reShare'", RelativeLayout.class);
    reShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_del, "field 'reDel' and method 'onClick'");
    target.reDel = Utils.castView(view, R.id.re_del, "field 'reDel'", RelativeLayout.class);
    reDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", TextView.class);
    target.gvBaocun = Utils.findRequiredViewAsType(source, R.id.gv_baocun, "field 'gvBaocun'", TextView.class);
    target.commonLayoutHeader = Utils.findRequiredViewAsType(source, R.id.common_layout_header, "field 'commonLayoutHeader'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HomePhotoPreviewActivity target = this.target;
    // A second unbind throws, since the first call clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpIamgeScale = null;
    target.tvBottomContent = null;
    target.llBottomThumb = null;
    target.reDownload = null;
    target.reShare = null;
    target.reDel = null;
    target.ivBack = null;
    target.indicator = null;
    target.gvBaocun = null;
    target.commonLayoutHeader = null;

    // Listeners are removed so that the views no longer hold a reference back to the activity.
    reDownloadView.setOnClickListener(null);
    reDownloadView = null;
    reShareView.setOnClickListener(null);
    reShareView = null;
    reDelView.setOnClickListener(null);
    reDelView = null;
  }
}
