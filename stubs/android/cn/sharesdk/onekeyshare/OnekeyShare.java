// Stand-in for ShareSDK's OnekeyShare (cn.sharesdk), which no registry serves.
// show() lets the customize callback fill the parameters for the first platform that is not
// hidden (Wechat, WechatMoments, SinaWeibo, QQ, QZone, in that order), then hands the title,
// text and links to the system share sheet (ACTION_SEND, text/plain). The action listener hears
// only onError, when no share sheet can be opened.
package cn.sharesdk.onekeyshare;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

public class OnekeyShare {
    private static final int ACTION_SHARE = 9;

    private final Set<String> hidden = new LinkedHashSet<>();
    private PlatformActionListener callback;
    private ShareContentCustomizeCallback customizeCallback;

    /**
     * Does nothing in this stub, unlike ShareSDK, where it turns off single sign-on through the
     * client apps.
     */
    public void disableSSOWhenAuthorize() {
    }

    public void addHiddenPlatform(String platform) {
        hidden.add(platform);
    }

    public void setCallback(PlatformActionListener callback) {
        this.callback = callback;
    }

    public void setShareContentCustomizeCallback(ShareContentCustomizeCallback callback) {
        customizeCallback = callback;
    }

    /**
     * Opens the system share sheet here, unlike ShareSDK, which shows its own grid of platforms
     * and shares through the chosen one.
     */
    public void show(Context context) {
        Platform platform = firstVisible();
        Platform.ShareParams params = new Platform.ShareParams();
        if (customizeCallback != null && platform != null) {
            customizeCallback.onShare(platform, params);
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        send.setType("text/plain");
        if (params.getTitle() != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, params.getTitle());
        }
        send.putExtra(Intent.EXTRA_TEXT, body(params));
        Intent chooser = Intent.createChooser(send, params.getTitle());
        if (!(context instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            context.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            if (callback != null) {
                callback.onError(platform, ACTION_SHARE, e);
            }
        }
    }

    private Platform firstVisible() {
        Platform[] platforms = {new Wechat(), new WechatMoments(), new SinaWeibo(), new QQ(), new QZone()};
        for (Platform platform : platforms) {
            if (!hidden.contains(platform.getName())) {
                return platform;
            }
        }
        return null;
    }

    private static String body(Platform.ShareParams params) {
        List<String> parts = new ArrayList<>();
        for (String part : new String[]{params.getText(), params.getUrl(), params.getTitleUrl(), params.getImageUrl()}) {
            if (!TextUtils.isEmpty(part) && !parts.contains(part)) {
                parts.add(part);
            }
        }
        return TextUtils.join("\n", parts);
    }
}
