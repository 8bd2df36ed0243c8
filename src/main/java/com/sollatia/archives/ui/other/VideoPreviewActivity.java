/*
 * Plays a remote video whose url, title, server id and size arrive as intent extras, and lets the
 * user share it, download it to external storage or delete it on the server. initViews reads the
 * extras; initData then hands url to the PLVideoView and clears the wait dialog when the player
 * reports info code 200. Tapping the header's right text toggles an edit mode that shows the row
 * holding the share, download and delete buttons. A download streams the OkHttp response into a
 * randomly named .mp4 file, records the outcome through DownLoadDBManager and registers the file
 * with MediaStore. A successful delete posts an EventBusPhoto and closes the screen.
 */
package com.sollatia.archives.ui.other;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.pili.pldroid.player.PLOnCompletionListener;
import com.pili.pldroid.player.PLOnErrorListener;
import com.pili.pldroid.player.PLOnInfoListener;
import com.pili.pldroid.player.PLOnPreparedListener;
import com.pili.pldroid.player.widget.PLVideoView;
import com.sollatia.archives.R;
import com.sollatia.archives.base.BaseActivity;
import com.sollatia.archives.bean.BaseBean;
import com.sollatia.archives.bean.UserInfo;
import com.sollatia.archives.bean.db.DownloadDateBean;
import com.sollatia.archives.bean.event.EventBusPhoto;
import com.sollatia.archives.common.Constant;
import com.sollatia.archives.common.UrlConfig;
import com.sollatia.archives.db.DownLoadDBManager;
import com.sollatia.archives.util.DialogUtil;
import com.sollatia.archives.util.LogUtil;
import com.sollatia.archives.util.RxUtil;
import com.sollatia.archives.util.TimeUtils;
import com.sollatia.archives.util.ToastUtil;
import com.sollatia.archives.view.MediaController;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Implements PLOnPreparedListener so initData can register the activity itself as the player's
 * prepared listener.
 */
public class VideoPreviewActivity extends BaseActivity implements PLOnPreparedListener {
    @BindView(R.id.videoview_view)
    PLVideoView videoviewView;
    @BindView(R.id.ll_share_down)
    LinearLayout llDown;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.tv_header_center)
    TextView tvHeaderCenter;
    @BindView(R.id.tv_header_right)
    TextView tvHeaderRight;
    @BindView(R.id.iv_share)
    ImageView ivShare;
    @BindView(R.id.common_layout_header)
    RelativeLayout commonLayoutHeader;
    @BindView(R.id.re_share)
    RelativeLayout reShare;
    @BindView(R.id.re_download)
    RelativeLayout reDownload;
    @BindView(R.id.re_del)
    RelativeLayout reDel;
    @BindView(R.id.iv_loading)
    ImageView ivLoading;
    /**
     * One value serves as the playback source, the download address, and the base of the share
     * link and its preview image.
     */
    private String url;
    private String title;
    private DownLoadDBManager downLoadDBManager;
    /**
     * Server id sent by delFile; it is 0 when the intent has no "id" extra.
     */
    private int id;
    private MediaController mMediaController;
    /**
     * Replaced with a new record on each download and filled in later from the OkHttp callback, so
     * a second download started before the first ends takes over this field.
     */
    private DownloadDateBean downloadDateBean;
    /**
     * Copied into the download record as given and never parsed.
     */
    private String fileSize;
    /**
     * True while edit mode is on; it starts false, so the first tap on the header's right text
     * shows the button row.
     */
    private boolean isSet;

    @Override
    public int getLayoutId() {
        return R.layout.activity_video_preview;
    }

    @Override
    public void initViews() {
        title = getIntent().getStringExtra("title");
        url = getIntent().getStringExtra("url");
        id = getIntent().getIntExtra("id", 0);
        fileSize = getIntent().getStringExtra("fileSize");
        // A null or empty title falls back to the fixed header label.
        tvHeaderCenter.setText(TextUtils.isEmpty(title) ? "视频预览" : title);
        downLoadDBManager = DownLoadDBManager.getInstance(mContext);
    }

    @Override
    public void initData() {
        // The dialog is dismissed only by the info listener below, when the player reports code
        // 200.
        showWaitDialog();
        mMediaController = new MediaController(this);
        videoviewView.setMediaController(mMediaController);
        videoviewView.setVideoPath(url);
        // ivLoading is handed to the player as its buffering indicator.
        videoviewView.setBufferingIndicator(ivLoading);
        videoviewView.setOnPreparedListener(this);
        videoviewView.setOnErrorListener(new PLOnErrorListener() {
            @Override
            public boolean onError(int errorCode) {
                LogUtil.i("播放器", "onError i==" + errorCode);
                return false;
            }
        });
        videoviewView.setOnCompletionListener(new PLOnCompletionListener() {
            @Override
            public void onCompletion() {
                LogUtil.i("播放器", "onCompletion");
            }
        });
        videoviewView.setOnInfoListener(new PLOnInfoListener() {
            @Override
            public void onInfo(int what, int extra) {
                // Only info code 200 clears the wait dialog and shows the controller; every other
                // code is ignored.
                if (what == 200) {
                    dismissWaitDialog();
                    if (!mMediaController.isShowing()) {
                        mMediaController.show();
                    }

                }
            }
        });
        videoviewView.setDisplayAspectRatio(PLVideoView.ASPECT_RATIO_FIT_PARENT);
    }

    @OnClick({R.id.iv_back, R.id.tv_header_right, R.id.re_share, R.id.re_download, R.id.re_del})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_header_right:
                // Leaving edit mode restores the label and hides the buttons; entering it swaps
                // the label, hides the controller if it is showing, and shows the buttons.
                if (isSet) {
                    tvHeaderRight.setText("编辑");
                    isSet = false;
                    llDown.setVisibility(View.GONE);
                } else {
                    tvHeaderRight.setText("取消");
                    isSet = true;
                    if (mMediaController.isShowing()) {
                        mMediaController.hide();
                    }
                    llDown.setVisibility(View.VISIBLE);
                }
                break;
            case R.id.re_share:
                shareVideo();
                break;
            case R.id.re_download:
                // downVideo runs from the dialog's click listener, not directly from the tap.
                DialogUtil.showAlertDialog(mContext, "是否下载视频?", "是", "否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        downVideo();
                    }
                });
                break;
            case R.id.re_del:
                // delFile likewise runs only from the confirmation dialog's listener.
                DialogUtil.showAlertDialog(mContext, "确定删除?", "是", "否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        delFile();
                    }
                });
                break;
        }
    }

    /**
     * Opens the OnekeyShare panel with SSO authorization turned off and QQ and QZone hidden. The
     * per-platform callback gives Wechat and WechatMoments a video share that links the raw url.
     * Every other platform gets the url prefixed with UrlConfig.VIDEO_URL. Both branches use the
     * same title, text and preview image url.
     */
    private void shareVideo() {
        OnekeyShare oks = new OnekeyShare();
        //关闭sso授权
        oks.disableSSOWhenAuthorize();
        // 隐藏不想显示的分享选项
        oks.addHiddenPlatform(QQ.NAME);
        oks.addHiddenPlatform(QZone.NAME);
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams paramsToShare) {
                if (Wechat.NAME.equals(platform.getName()) || WechatMoments.NAME.equals(platform.getName())) {
                    paramsToShare.setShareType(Platform.SHARE_VIDEO);
                    paramsToShare.setTitle(title);
                    paramsToShare.setUrl(url);
                    // The preview image address is the video url with a fixed query string
                    // appended; the other branch builds it the same way.
                    paramsToShare.setImageUrl(url + "?spm=a2c4g.11186623.2.1.yjOb8V&x-oss-process=video/snapshot,t_7000,f_jpg,w_800,h_800,m_fast,ar_auto");
                    paramsToShare.setText(title);
                } else {
                    paramsToShare.setTitle(title);
                    paramsToShare.setUrl(UrlConfig.VIDEO_URL + url);
                    paramsToShare.setImageUrl(url + "?spm=a2c4g.11186623.2.1.yjOb8V&x-oss-process=video/snapshot,t_7000,f_jpg,w_800,h_800,m_fast,ar_auto");
                    paramsToShare.setText(title);
                }
            }
        });
        oks.show(this);
    }

    /**
     * The record is built before the request so that either callback only has to set the status,
     * and the path on success, before inserting it. Both callbacks run on OkHttp's thread, not the
     * UI thread.
     */
    private void downVideo() {
        showWaitDialog();
        downloadDateBean = new DownloadDateBean();
        downloadDateBean.setDownloadStatus("下载中");
        downloadDateBean.setPhone(UserInfo.getInstance(mContext).getPhone());
        downloadDateBean.setType("2");
        downloadDateBean.setDownloadTime(TimeUtils.getYYMMSSTime(System.currentTimeMillis()));
        downloadDateBean.setFileSize(fileSize);
        downloadDateBean.setFileUrl(url);
        downloadDateBean.setFileName(title);
        // A new OkHttpClient is created for each download.
        OkHttpClient okHttpClient = new OkHttpClient();
        Request request = new Request.Builder().get().url(url).build();
        okHttpClient.newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("下载图片", "onFailure: " + e.getMessage());
                downloadDateBean.setDownloadStatus(Constant.STATUS_DOWNLOAD_FAILED);
                // A failed download is still inserted, with the failed status and no file path.
                DownLoadDBManager.getInstance(mContext).insertDownloadBean(downloadDateBean);
                dismissWaitDialog();
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // A non-2xx status carries an error page, not the video, so it and a copy that
                // breaks off are stored as failed.
                try {
                    if (!response.isSuccessful()) {
                        throw new IOException("HTTP " + response.code());
                    }
                    saveVideo(response);
                } catch (IOException e) {
                    // An error status and a read or write error during saving both go through the
                    // same failure path.
                    onFailure(call, e);
                } finally {
                    // Closed in finally so the body is released on success and on every failure.
                    response.close();
                }
            }
        });
    }


    /**
     * 保存视频
     */
    private void saveVideo(Response response) throws IOException {
        InputStream inputStream = response.body().byteStream();

        // A random UUID name gives each download its own file directly under the external storage
        // root.
        String path = Environment.getExternalStorageDirectory() + "/" + UUID.randomUUID() + ".mp4";
        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }
        // Copies in 1024-byte chunks until read returns -1; try-with-resources closes the output
        // file even if a write throws.
        byte[] buffer = new byte[1024];
        int len = 0;
        try (OutputStream outputStream = new FileOutputStream(file)) {
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }
        }
        inputStream.close();
        ToastUtil.remind("保存完成");
        // The saved file is opened in a MediaPlayer only to read its width, height and duration
        // for MediaStore, and the player is released afterwards.
        MediaPlayer player = new MediaPlayer();
        player.setDataSource(file.getPath());
        player.prepare();
        // The completed status and the file path are recorded only after the whole body has been
        // written.
        downloadDateBean.setDownloadStatus(Constant.STATUS_DONWLOAD_COM);
        downloadDateBean.setFilePath(path);
        DownLoadDBManager.getInstance(mContext).insertDownloadBean(downloadDateBean);
        dismissWaitDialog();
        insertVideoToMediaStore(mContext, path, player.getVideoWidth(), player.getVideoHeight(), player.getDuration());
        player.release();
    }


    /**
     * Only logs the prepared time; nothing else depends on this callback.
     */
    @Override
    public void onPrepared(int preparedTime) {
        LogUtil.i("播放器", "i==" + preparedTime);


    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Detaches the controller and stops playback when the activity is destroyed.
        videoviewView.setMediaController(null);
        videoviewView.stopPlayback();
        downLoadDBManager = null;
    }


    /**
     * Registers a saved file in the external video table. It adds DATE_TAKEN in milliseconds and
     * adds duration only when it is positive. Width and height are added only above JELLY_BEAN and
     * only when positive, so zeros from an unreadable file are left out. The MIME type is always
     * video/mp4.
     */
    public static void insertVideoToMediaStore(Context context, String path, int width, int height, long duration) {
        ContentValues values = initCommonContentValues(path, System.currentTimeMillis());
        values.put(MediaStore.Video.Media.DATE_TAKEN, System.currentTimeMillis());
        if (duration > 0) {
            values.put(MediaStore.Video.Media.DURATION, duration);
        }
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
            if (width > 0) {
                values.put(MediaStore.Video.Media.WIDTH, width);
            }
            if (height > 0) {
                values.put(MediaStore.Video.Media.HEIGHT, height);
            }
        }
        values.put(MediaStore.Video.Media.MIME_TYPE, "video/mp4");
        ContentResolver resolver = context.getContentResolver();
        resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    /**
     * Fills the columns shared by media types. Title and display name are both the file name, and
     * DATA is the absolute path. SIZE is the file length, which File.length reports as 0 for a
     * missing file.
     */
    private static ContentValues initCommonContentValues(String path, long time) {
        ContentValues values = new ContentValues();
        File file = new File(path);
        // DATE_MODIFIED and DATE_ADDED are in seconds.
        long timeWrap = getTimeWrap(time) / 1000;
        values.put(MediaStore.MediaColumns.TITLE, file.getName());
        values.put(MediaStore.MediaColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.MediaColumns.DATE_MODIFIED, timeWrap);
        values.put(MediaStore.MediaColumns.DATE_ADDED, timeWrap);
        values.put(MediaStore.MediaColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.MediaColumns.SIZE, file.length());
        return values;
    }

    /**
     * Non-positive times fall back to the current time, so 0 becomes now while 5000 stays 5000.
     */
    private static long getTimeWrap(long time) {
        if (time <= 0) {
            return System.currentTimeMillis();
        } else {
            return time;
        }
    }

    /**
     * Sends the id as a string, for example 42 becomes "42". Status 1 posts an EventBusPhoto with
     * type 3 and success 0, then closes the activity. Any other status shows the server's message,
     * and a stream error goes to showError.
     */
    private void delFile() {
        apiService.delFile(id + "")
                .compose(RxUtil.<BaseBean>rxSchedulerHelper())
                .subscribe(new DisposableObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {
                        if (baseBean.getStatus() == 1) {
                            EventBusPhoto eventBusPhoto = new EventBusPhoto();
                            eventBusPhoto.setType(3);
                            eventBusPhoto.setSuccess(0);
                            EventBus.getDefault().post(eventBusPhoto);
                            finish();
                        } else {
                            ToastUtil.remind(baseBean.getMsg());
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        showError(e);
                    }

                    @Override
                    public void onComplete() {

                    }
                });
    }


}
