/*
 * Binds a VideoWebViewActivity's views and click handling. The constructor looks up each required
 * view under a root view, assigns nine of them to the activity's fields, and gives five of them a
 * debounced listener that forwards to target.onClick. unbind() reverses this: it nulls the
 * activity's fields and detaches every listener. It may run only once per binding, and afterwards
 * the binding holds no views.
 */
package com.sollatia.archives.base;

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

import com.sollatia.archives.R;
import com.sollatia.archives.view.BaseWebView;

public class VideoWebViewActivity_ViewBinding implements Unbinder {

    /**
     * Non-null while bound; unbind() clears it and uses null to detect a second call.
     */
    private VideoWebViewActivity target;
    /**
     * Clickable views are kept here so unbind() can remove their listeners, even re_share,
     * re_download and re_del, which have no activity field.
     */
    private View ivBackView;
    private View tvHeaderRightView;
    private View reShareView;
    private View reDownloadView;
    private View reDelView;

    @UiThread
    public VideoWebViewActivity_ViewBinding(VideoWebViewActivity target) {
        // Uses the window's decor view as the root, so the activity's content view must already be
        // set or the required lookups fail.
        this(target, target.getWindow().getDecorView());
    }

    @UiThread
    public VideoWebViewActivity_ViewBinding(final VideoWebViewActivity target, View source) {
        this.target = target;

        // findRequiredView throws, naming the quoted description, if the id is absent under
        // source; castView then throws if the view is not an ImageView.
        View view = ivBackView = Utils.findRequiredView(source, R.id.iv_back, "field 'ivBack' and method 'onClick'");
        target.ivBack = Utils.castView(view, R.id.iv_back, "field 'ivBack'", ImageView.class);
        // Debouncing drops a click that arrives before the previous one has been handled. All five
        // listeners call the same onClick, which must tell the buttons apart by the clicked view.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.mTvHeaderCenter = Utils.findRequiredViewAsType(source, R.id.tv_header_center, "field 'mTvHeaderCenter'", TextView.class);

        view = tvHeaderRightView = Utils.findRequiredView(source, R.id.tv_header_right, "field 'tvHeaderRight' and method 'onClick'");
        target.tvHeaderRight = Utils.castView(view, R.id.tv_header_right, "field 'tvHeaderRight'", TextView.class);
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        target.ivShare = Utils.findRequiredViewAsType(source, R.id.iv_share, "field 'ivShare'", ImageView.class);
        target.commonLayoutHeader = Utils.findRequiredViewAsType(source, R.id.common_layout_header, "field 'commonLayoutHeader'", RelativeLayout.class);
        target.mWebview = Utils.findRequiredViewAsType(source, R.id.my_webview, "field 'mWebview'", BaseWebView.class);
        target.rlNonet = Utils.findRequiredViewAsType(source, R.id.rl_nonet, "field 'rlNonet'", RelativeLayout.class);
        target.llAll = Utils.findRequiredViewAsType(source, R.id.ll_all, "field 'llAll'", RelativeLayout.class);
        target.llDown = Utils.findRequiredViewAsType(source, R.id.ll_share_down, "field 'llDown'", LinearLayout.class);

        view = reShareView = Utils.findRequiredView(source, R.id.re_share, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = reDownloadView = Utils.findRequiredView(source, R.id.re_download, "method 'onClick'");
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clicked) {
                target.onClick(clicked);
            }
        });
        view = reDelView = Utils.findRequiredView(source, R.id.re_del, "method 'onClick'");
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
        // Reads and then clears the target first, so a second unbind() throws instead of working
        // on fields that are already null.
        VideoWebViewActivity target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.ivBack = null;
        target.mTvHeaderCenter = null;
        target.tvHeaderRight = null;
        target.ivShare = null;
        target.commonLayoutHeader = null;
        target.mWebview = null;
        target.rlNonet = null;
        target.llAll = null;
        target.llDown = null;

        // Removing each listener drops the anonymous class's reference to the activity, so these
        // views no longer reach it.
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
