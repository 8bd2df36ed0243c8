/*
 * Connects VideoPreviewActivity's annotated fields to views found by id under a root view, and
 * routes clicks on five of them to the activity's onClick. The single-argument constructor uses
 * the activity's decor view as the root. unbind reverses the work: it clears the fields and
 * listeners and drops the activity reference, and it may be called only once.
 */
package com.sollatia.archives.ui.other;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pili.pldroid.player.widget.PLVideoView;
import com.sollatia.archives.R;

public class VideoPreviewActivity_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; a null here means the bindings are already cleared.
   */
  private VideoPreviewActivity target;

  /**
   * Clickable views are also kept here so unbind can remove their listeners.
   */
  private View ivBackView;

  private View tvHeaderRightView;

  private View reShareView;

  private View reDownloadView;

  private View reDelView;

  @UiThread
  public VideoPreviewActivity_ViewBinding(VideoPreviewActivity target) {
    // Uses the window's decor view as the root to search, so the layout must already be set.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public VideoPreviewActivity_ViewBinding(final VideoPreviewActivity target, View source) {
    this.target = target;

    // Reused as scratch for each clickable view before it is cast into its field and saved.
    View view;
    // findRequiredViewAsType fails at once when the id is absent or the view has the wrong type.
    target.videoviewView = Utils.findRequiredViewAsType(source, R.id.videoview_view, "field 'videoviewView'", PLVideoView.class);
    target.llDown = Utils.findRequiredViewAsType(source, R.id.ll_share_down, "field 'llDown'", LinearLayout.class);
    // Clickable views are looked up first and then cast, so one lookup serves both the field and
    // the listener.
    view = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
    target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
    ivBackView = view;
    // DebouncingOnClickListener applies ButterKnife's debouncing and then forwards the view to
    // onClick, which dispatches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.tvHeaderCenter = Utils.findRequiredViewAsType(source, R.id.tv_header_center, "field 'tvHeaderCenter'", TextView.class);
    view = Utils.findRequiredView(source, R.id.tv_header_right, "field 'tvHeaderRight' and method 'onClick'");
    target.tvHeaderRight = Utils.castView(view, R.id.tv_header_right, "field 'tvHeaderRight'", TextView.class);
    tvHeaderRightView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
    target.commonLayoutHeader = Utils.findRequiredViewAsType(source, R.id.common_layout_header, "field 'commonLayoutHeader'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.re_share, "field 'reShare' and method 'onClick'");
    target.reShare = Utils.castView(view, R.id.re_share, "field 'reShare'", RelativeLayout.class);
    reShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onClick(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.re_download, "field 'reDownload' and method 'onClick'");
    target.reDownload = Utils.castView(view, R.id.re_download, "field 'reDownload'", RelativeLayout.class);
    reDownloadView = view;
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
    target.ivLoading = Utils.findRequiredViewAsType(source, R.id.iv_loading, "field 'ivLoading'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    VideoPreviewActivity target = this.target;
    // A second unbind call throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field so the activity stops referencing its views.
    target.videoviewView = null;
    target.llDown = null;
    target.ivBack = null;
    target.tvHeaderCenter = null;
    target.tvHeaderRight = null;
    target.ivShare = null;
    target.commonLayoutHeader = null;
    target.reShare = null;
    target.reDownload = null;
    target.reDel = null;
    target.ivLoading = null;

    // Listeners are removed before each saved view is dropped, so the views no longer call back
    // into the activity.
    ivBackView.setOnClickListener(null);
    ivBackView = null;
    tvHeaderRightView.setOnClickListener(null);
    tvHeaderRightView = null;
    reShareView.setOnClickListener(null);
    reShareView = null;
    reDownloadView.setOnClickListener(null);
    reDownloadView = null;
    reDelView.setOnClickListener(null);
    reDelView = null;
  }
}
