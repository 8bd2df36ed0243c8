/*
 * Connects an ArchivesPhotoPreviewActivity to its layout. The constructors look up each required
 * view by id, assign it to the activity's field, and attach click listeners that forward taps on
 * the four action buttons to target.onClick. The one-argument constructor uses the activity
 * window's decor view as the search root. unbind nulls every field and listener, and a second call
 * throws.
 */
package com.sollatia.archives.ui.other;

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

public class ArchivesPhotoPreviewActivity_ViewBinding implements Unbinder {
  /**
   * Becomes null in unbind and serves as the already-unbound marker.
   */
  private ArchivesPhotoPreviewActivity target;

  /**
   * The four button views are kept here so unbind can detach their listeners after the activity's
   * fields have been nulled.
   */
  private View tvDownloadView;
  private View tvDeleteView;
  private View tvSetnameView;
  private View tvGettextView;

  @UiThread
  public ArchivesPhotoPreviewActivity_ViewBinding(ArchivesPhotoPreviewActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public ArchivesPhotoPreviewActivity_ViewBinding(final ArchivesPhotoPreviewActivity target,
      View source) {
    this.target = target;

    View view;
    // A required lookup fails with an exception naming the quoted field when the id is absent from
    // the layout or the view has a different type.
    target.vpIamgeScale = Utils.findRequiredViewAsType(source, R.id.vp_iamge_scale, "field 'vpIamgeScale'", ViewPager.class);
    target.tvBottomContent = Utils.findRequiredViewAsType(source, R.id.tv_bottom_content, "field 'tvBottomContent'", TextView.class);
    target.llBottomThumb = Utils.findRequiredViewAsType(source, R.id.ll_bottom_thumb, "field 'llBottomThumb'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.tv_download, "field 'tvDownload' and method 'onClick'");
    target.tvDownload = Utils.castView(view, R.id.tv_download, "field 'tvDownload'", TextView.class);
    tvDownloadView = view;
    // DebouncingOnClickListener drops repeat taps that arrive in quick succession; doClick passes
    // the tapped view on so onClick can switch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_delete, "field 'tvDelete' and method 'onClick'");
    target.tvDelete = Utils.castView(view, R.id.tv_delete, "field 'tvDelete'", TextView.class);
    tvDeleteView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_setname, "field 'tvSetname' and method 'onClick'");
    target.tvSetname = Utils.castView(view, R.id.tv_setname, "field 'tvSetname'", TextView.class);
    tvSetnameView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    // tv_gettext is wired to the same onClick as the other three buttons, even though onClick has
    // no case for its id.
    view = Utils.findRequiredView(source, R.id.tv_gettext, "field 'tvGettext' and method 'onClick'");
    target.tvGettext = Utils.castView(view, R.id.tv_gettext, "field 'tvGettext'", TextView.class);
    tvGettextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.llShareDown = Utils.findRequiredViewAsType(source, R.id.ll_share_down, "field 'llShareDown'", LinearLayout.class);
    target.ivBack = Utils.findRequiredViewAsType(source, R.id.iv_back, "field 'ivBack'", ImageView.class);
    target.indicator = Utils.findRequiredViewAsType(source, R.id.indicator, "field 'indicator'", TextView.class);
    target.gvBaocun = Utils.findRequiredViewAsType(source, R.id.gv_baocun, "field 'gvBaocun'", TextView.class);
    target.commonLayoutHeader = Utils.findRequiredViewAsType(source, R.id.common_layout_header, "field 'commonLayoutHeader'", RelativeLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ArchivesPhotoPreviewActivity target = this.target;
    // Clearing target before anything else makes any later unbind call fail at this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.vpIamgeScale = null;
    target.tvBottomContent = null;
    target.llBottomThumb = null;
    target.tvDownload = null;
    target.tvDelete = null;
    target.tvSetname = null;
    target.tvGettext = null;
    target.llShareDown = null;
    target.ivBack = null;
    target.indicator = null;
    target.gvBaocun = null;
    target.commonLayoutHeader = null;

    // Listeners are removed through the stored views because the activity's own button fields were
    // nulled just above.
    tvDownloadView.setOnClickListener(null);
    tvDownloadView = null;
    tvDeleteView.setOnClickListener(null);
    tvDeleteView = null;
    tvSetnameView.setOnClickListener(null);
    tvSetnameView = null;
    tvGettextView.setOnClickListener(null);
    tvGettextView = null;
  }
}
