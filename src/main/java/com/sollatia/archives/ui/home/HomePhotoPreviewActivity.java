/*
 * Shows a swipeable full-screen pager over a photo list passed in the launching intent, and lets
 * the user share, download or delete the photo on screen. The pager's page-change listener keeps
 * index and currentBean pointing at the visible photo, and every action reads currentBean, so the
 * counter and caption are updated together with them. A download goes through up to two prompts: a
 * Wi-Fi check when the user's setting asks for it, then a "download this photo?" confirmation. It
 * then fetches the URL with OkHttp, copies the body to external storage, records the outcome in
 * the download database and registers the file with MediaStore. Deleting calls the API, removes
 * the photo from the shared list and selects a neighbour.
 */
package com.sollatia.archives.ui.home;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.PersistableBundle;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.sharesdk.framework.Platform;
import cn.sharesdk.framework.PlatformActionListener;
import cn.sharesdk.onekeyshare.OnekeyShare;
import cn.sharesdk.onekeyshare.ShareContentCustomizeCallback;
import cn.sharesdk.sina.weibo.SinaWeibo;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.sollatia.archives.R;
import com.sollatia.archives.adapter.HomePhotoPreviewAdapter;
import com.sollatia.archives.base.BaseActivity;
import com.sollatia.archives.bean.BaseBean;
import com.sollatia.archives.bean.PhotoListBean;
import com.sollatia.archives.bean.UserInfo;
import com.sollatia.archives.bean.db.DownloadDateBean;
import com.sollatia.archives.bean.event.EventBusPhoto;
import com.sollatia.archives.common.Constant;
import com.sollatia.archives.db.DownLoadDBManager;
import com.sollatia.archives.util.DialogUtil;
import com.sollatia.archives.util.FileUtils;
import com.sollatia.archives.util.LogUtil;
import com.sollatia.archives.util.NetworkUtils;
import com.sollatia.archives.util.RxUtil;
import com.sollatia.archives.util.TimeUtils;
import com.sollatia.archives.util.ToastUtil;

import io.reactivex.observers.DisposableObserver;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.List;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class HomePhotoPreviewActivity extends BaseActivity {
    @BindView(R.id.vp_iamge_scale)
    ViewPager vpIamgeScale;
    @BindView(R.id.tv_bottom_content)
    TextView tvBottomContent;
    @BindView(R.id.ll_bottom_thumb)
    LinearLayout llBottomThumb;
    @BindView(R.id.re_download)
    RelativeLayout reDownload;
    @BindView(R.id.re_share)
    RelativeLayout reShare;
    @BindView(R.id.re_del)
    RelativeLayout reDel;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.indicator)
    TextView indicator;
    @BindView(R.id.gv_baocun)
    TextView gvBaocun;
    @BindView(R.id.common_layout_header)
    RelativeLayout commonLayoutHeader;
    /**
     * Photos from the intent extra "images"; the adapter is built over this list, and delFile
     * removes entries from it, so its size drives the counter text and the page bounds.
     */
    private List<PhotoListBean.DataBean.ListBean> mImages;
    private int pagerPosition;
    /**
     * Zero-based position of the visible photo, kept within 0..size-1 by the clamp in initViews,
     * the pager callback and the adjustment in delFile.
     */
    private int index;
    private HomePhotoPreviewAdapter photoPreviewAdapter;
    private DownLoadDBManager downLoadDBManager;
    /**
     * Record of the current download; a new one is made on each confirmed download and is read
     * later by the OkHttp callbacks and saveImage, which fill in status, path and time before
     * inserting it.
     */
    private DownloadDateBean downloadDateBean;
    /**
     * Photo that share, download and delete act on; reassigned whenever index changes.
     */
    private PhotoListBean.DataBean.ListBean currentBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_home_photo_preview;
    }

    @Override
    public void initViews() {
        // The launching intent must carry an "images" parcelable list; an empty list shows an
        // invalid-address toast and closes the screen.
        mImages = this.getIntent().getExtras().getParcelableArrayList("images");
        index = this.getIntent().getIntExtra("index", 0);
        if (mImages.size() <= 0) {
            ToastUtil.remind("图片地址无效");
            finish();
            return;
        }
        // An out-of-range start index falls back to the first photo, e.g. index 7 with 5 photos
        // becomes 0.
        if (index < 0||index>=mImages.size()) {
            index = 0;
        }
        // Counter, caption and currentBean are set here directly so the screen shows the starting
        // photo without waiting on a page callback.
        currentBean = mImages.get(index);
        photoPreviewAdapter = new HomePhotoPreviewAdapter(mContext, mImages);
        // The counter is one-based: index 0 of 5 photos is passed to viewpager_indicator as 1 and
        // 5.
        indicator.setText(getString(R.string.viewpager_indicator, index + 1, mImages.size()));
        tvBottomContent.setText(currentBean.getFile_name());
        vpIamgeScale.setAdapter(photoPreviewAdapter);
        downLoadDBManager = DownLoadDBManager.getInstance(mContext);
        vpIamgeScale.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Each swipe moves index, pagerPosition and currentBean to the new page so that
                // share, download and delete act on the visible photo.
                String text = getString(R.string.viewpager_indicator, position + 1, mImages.size());
                indicator.setText(text);
                pagerPosition = position;
                index = position;
                currentBean = mImages.get(pagerPosition);
                tvBottomContent.setText(currentBean.getFile_name());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // The listener is attached first so that a jump to a non-zero start page also passes
        // through onPageSelected.
        vpIamgeScale.setCurrentItem(index);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {

    }

    /**
     * Routes the three bottom buttons; download and delete each end in a confirmation dialog whose
     * positive button runs the action.
     */
    @OnClick({R.id.re_share, R.id.re_download, R.id.re_del})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.re_share:
                share();
                break;
            case R.id.re_download:
                // When the user's Wi-Fi-only setting is on and the device is not on Wi-Fi, an
                // extra prompt asks whether to continue; otherwise downloadImage is called at once
                // and shows its own confirmation.
                if (UserInfo.getInstance(mContext).isWifi()) {
                    if (NetworkUtils.isWifiContent(mContext)) {
                        downloadImage();
                    } else {
                        DialogUtil.showAlertDialog(mContext, "当前不是wifi环境是否继续?", "是", "否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialogInterface, int i) {
                                downloadImage();
                            }
                        });
                    }

                } else {
                    downloadImage();
                }
                break;
            case R.id.re_del:
                DialogUtil.showAlertDialog(mContext, "确定删除?", "是", "否", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialogInterface, int i) {
                        delFile();
                    }
                });
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Only the field is cleared; the download callbacks call DownLoadDBManager.getInstance
        // themselves and do not read it.
        downLoadDBManager = null;
    }

    /**
     * Opens the ShareSDK one-key share panel; the customize callback fills the share parameters
     * per platform when it runs, so it reads whichever photo is current at that moment.
     */
    private void share() {
        OnekeyShare oks = new OnekeyShare();
//关闭sso授权
        oks.disableSSOWhenAuthorize();
        oks.addHiddenPlatform(QQ.NAME);
        oks.addHiddenPlatform(QZone.NAME);
        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                LogUtil.i("分享", "onComplete");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                LogUtil.i("分享", "onError");
                ToastUtil.remind(throwable.toString());
            }

            @Override
            public void onCancel(Platform platform, int i) {
                LogUtil.i("分享", "onCancel");
            }
        });
        oks.setShareContentCustomizeCallback(new ShareContentCustomizeCallback() {
            @Override
            public void onShare(Platform platform, Platform.ShareParams shareParams) {
                // QQ and QZone share the photo URL as an image, with the file name as text and the
                // URL also as the title link.
                if (QZone.NAME.equals(platform.getName())||QQ.NAME.equals(platform.getName())) {
                    shareParams.setShareType(Platform.SHARE_IMAGE);
                    shareParams.setImageUrl(currentBean.getPath());
                    shareParams.setText(currentBean.getFile_name());
                    shareParams.setTitle("分享图片");
                    shareParams.setTitleUrl(currentBean.getPath());
                }
                if (Wechat.NAME.equals(platform.getName())||WechatMoments.NAME.equals(platform.getName())) {
                    // WeChat gets a text share (name as title, URL as text) only when the file is
                    // at least 1024 KB and the device runs API 28 or newer; e.g. 1500 KB on API 29
                    // sends text, while 800 KB, or any size on API 27, sends the image.
                    if (currentBean.getFile_size_kb()>=1024&&Build.VERSION.SDK_INT>Build.VERSION_CODES.O_MR1) {
                        LogUtil.i("分享","文字");
                        shareParams.setShareType(Platform.SHARE_TEXT);
                        shareParams.setTitle(currentBean.getFile_name());
                        shareParams.setText(currentBean.getPath());
                    }else {
                        LogUtil.i("分享","图片");
                        shareParams.setShareType(Platform.SHARE_IMAGE);
                        shareParams.setImageUrl(currentBean.getPath());
                        shareParams.setText(currentBean.getFile_name());
                        shareParams.setTitle("分享图片");
                    }

                }
                // Weibo shares the image URL with the file name as text.
                if (SinaWeibo.NAME.equals(platform.getName())) {
                    shareParams.setShareType(Platform.SHARE_IMAGE);
                    shareParams.setImageUrl(currentBean.getPath());
                    shareParams.setText(currentBean.getFile_name());
                }

            }
        });

        oks.setCallback(new PlatformActionListener() {
            @Override
            public void onComplete(Platform platform, int i, HashMap<String, Object> hashMap) {
                Log.d("ShareLogin", "onComplete ---->  分享成功");
            }

            @Override
            public void onError(Platform platform, int i, Throwable throwable) {
                Log.d("ShareLogin", "onError ---->  失败" + throwable.getStackTrace());
                Log.d("ShareLogin", "onError ---->  失败" + throwable.getMessage());
                throwable.printStackTrace();
                ToastUtil.remind(throwable.toString());

            }

            @Override
            public void onCancel(Platform platform, int i) {
                Log.d("ShareLogin", "onCancel ---->  分享取消");
            }
        });

        // Only shows the panel; the share itself starts after the user picks a platform.
        oks.show(this);
    }

    /**
     * Deletes currentBean on the server by its id; the local list changes only when the response
     * status is 1.
     */
    private void delFile() {
        int id = currentBean.getId();
        apiService.delFile(String.valueOf(id)).compose(RxUtil.rxSchedulerHelper()).subscribe(new DisposableObserver<BaseBean>() {
            @Override
            public void onNext(BaseBean baseBean) {
                if (baseBean.getStatus() == 1) {
                    mImages.remove(currentBean);
                    photoPreviewAdapter.notifyDataSetChanged();
                    // Event type 2 with success 0 is posted on the default bus after each
                    // delete, so the folder list reloads.
                    EventBusPhoto eventBusPhoto = new EventBusPhoto();
                    eventBusPhoto.setType(2);
                    eventBusPhoto.setSuccess(0);
                    EventBus.getDefault().post(eventBusPhoto);
                    // Deleting the only remaining photo closes the preview.
                    if (mImages.size()<=0){
                        finish();
                    }else {
                        // Keeping index lets the photo after the deleted one slide into its place,
                        // e.g. deleting position 2 of 5 leaves index 2 showing the former fourth
                        // photo.
                        if (index >= 0 && index <mImages.size()) {     //当前index不小于0且小于总长，不用变index
                            currentBean = mImages.get(index);
                        } else if(index<0){
                            index++;
                            currentBean = mImages.get(index);
                        }else if(index>=mImages.size()){
                            // Deleting the last photo leaves index equal to the new size, e.g. 4
                            // with 4 left, so it steps back to 3.
                            index--;
                            currentBean = mImages.get(index);
                        }
                        LogUtil.i("图片预览","index====="+index+"  size==="+mImages.size());
                        // Counter and caption are refreshed by hand, because setCurrentItem with
                        // an unchanged position does not fire onPageSelected.
                        String text = getString(R.string.viewpager_indicator, index + 1, mImages.size());
                        indicator.setText(text);
                        tvBottomContent.setText(currentBean.getFile_name());
                        photoPreviewAdapter.notifyDataSetChanged();
                        vpIamgeScale.setCurrentItem(index);

                    }


                }

            }

            @Override
            public void onError(Throwable e) {
                // Errors go to showError and the list is left unchanged.
                showError(e);
            }

            @Override
            public void onComplete() {

            }
        });
    }

    /**
     * The wait dialog, the record and the GET come only when "是" is chosen.
     */
    private void downloadImage() {
        DialogUtil.showAlertDialog(mContext, "是否下载本图?", "是", "否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                showWaitDialog();
                // The record is filled from currentBean at confirm time, so swiping during the
                // download does not change which photo is recorded.
                downloadDateBean = new DownloadDateBean();
                downloadDateBean.setFileName(currentBean.getFile_name());
                downloadDateBean.setPhone(UserInfo.getInstance(mContext).getPhone());
                downloadDateBean.setFileUrl(currentBean.getPath());
                downloadDateBean.setDownloadTime(TimeUtils.getYYMMSSTime(System.currentTimeMillis()));
                downloadDateBean.setFileSize(currentBean.getFile_size());
                downloadDateBean.setType("1");
                // enqueue sends the request off the main thread and calls back on an OkHttp worker
                // thread, where saveImage then copies the file.
                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder().get().url(currentBean.getPath()).build();
                Call call = client.newCall(request);
                call.enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        LogUtil.e("图片下载", "onFailure: " + e.getMessage());
                        // A failed request is still written to the download table, marked "1"
                        // (failed), with no file path.
                        downloadDateBean.setDownloadStatus(Constant.STATUS_DOWNLOAD_FAILED);
                        DownLoadDBManager.getInstance(mContext).insertDownloadBean(downloadDateBean);
                        dismissWaitDialog();
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // A non-2xx status carries an error page, not the photo, so it and a copy
                        // that breaks off are stored as failed.
                        try {
                            if (!response.isSuccessful()) {
                                throw new IOException("HTTP " + response.code());
                            }
                            saveImage(response);
                        } catch (IOException e) {
                            // Routing the exception to onFailure gives one place that logs, stores
                            // the failed record and closes the wait dialog.
                            onFailure(call, e);
                        } finally {
                            // The response is closed on every path, including after a failed copy.
                            response.close();
                        }

                    }
                });
            }
        });

    }

    /**
     * Copies the response body into a new file in the external storage root, then records success
     * and registers the file with the media store; an IOException during the copy propagates to
     * onResponse, which stores a failed record instead.
     */
    private void saveImage(Response response) throws IOException {
        InputStream inputStream = response.body().byteStream();
        // The name is the result of FileUtils.getFileNameNoFormat for the photo's name, then the
        // current milliseconds, then ".jpg", e.g. "trip" and 98765 give "trip98765.jpg", so each
        // download of one photo gets its own file.
        String name = Environment.getExternalStorageDirectory() +"/"+ FileUtils.getFileNameNoFormat(downloadDateBean.getFileName())+ System.currentTimeMillis() + ".jpg";
        File file = new File(name);
        if (file.exists()) {
            file.delete();
        }
        // Copies in 1024-byte chunks and writes only the len bytes each read returns, so a short
        // last chunk adds no stray bytes.
        byte[] buf = new byte[1024];
        int len = 0;
        // try-with-resources closes the output file even when a read or write throws.
        try (OutputStream outputStream = new FileOutputStream(file)) {
            while ((len = inputStream.read(buf)) != -1) {
                outputStream.write(buf, 0, len);
            }
        }
        inputStream.close();
        toast("下载完成");
        dismissWaitDialog();
        // The success record gets the saved path and a fresh time that replaces the time set at
        // confirmation.
        downloadDateBean.setFilePath(name);
        downloadDateBean.setDownloadStatus(Constant.STATUS_DONWLOAD_COM);
        downloadDateBean.setDownloadTime(TimeUtils.getYYMMSSTime(System.currentTimeMillis()));
        DownLoadDBManager.getInstance(mContext).insertDownloadBean(downloadDateBean);
        // Media registration comes last, after the file is fully written, since
        // getImageContentValues reads its length.
        udpateMedia(name);
    }

    /**
     * Makes a saved file visible to gallery apps in two ways: it inserts a MediaStore row built by
     * getImageContentValues and broadcasts a media-scanner request for the file's URI.
     */
    public void udpateMedia(String fileName) {
        File f = new File(fileName);
        ContentResolver resolver = getContentResolver();
        ContentValues values = getImageContentValues(this, f, System.currentTimeMillis());
        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        Uri uri = Uri.fromFile(f);
        intent.setData(uri);
        sendBroadcast(intent);
    }

    /**
     * Builds a MediaStore image row in which all three timestamps share one value (taken in
     * milliseconds, modified and added in seconds). The size is read from the file now, so the
     * file must be fully written before this call.
     */
    public static ContentValues getImageContentValues(Context context, File file, long time) {
        ContentValues values = new ContentValues();
        values.put("title", file.getName());
        values.put("_display_name", file.getName());
        values.put("mime_type", "image/jpeg");
        values.put("datetaken", Long.valueOf(time));
        values.put("date_modified", Long.valueOf(time / 1000));
        values.put("date_added", Long.valueOf(time / 1000));
        values.put("orientation", Integer.valueOf(0));
        values.put("_data", file.getAbsolutePath());
        values.put("_size", Long.valueOf(file.length()));
        return values;
    }
}
