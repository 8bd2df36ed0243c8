/*
 * Shows a swipeable preview of archive images passed in through the launching Intent, and lets the
 * user download, rename or delete the image on screen. initViews reads the list and start
 * position, wires the ViewPager, and keeps index, currentBean, the indicator and the caption in
 * step with the selected page. Every button action works on currentBean. Renames and deletes go to
 * the server through apiService; on status 1 they update the list and post an
 * EventBusUpdateArchives event. Downloads are fetched with OkHttp, written to external storage,
 * recorded in the download database and registered with the media store.
 */
package com.sollatia.archives.ui.other;

import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.sollatia.archives.R;
import com.sollatia.archives.adapter.PhotoPreviewAdapter;
import com.sollatia.archives.base.BaseActivity;
import com.sollatia.archives.bean.ArchivesListBean;
import com.sollatia.archives.bean.BaseBean;
import com.sollatia.archives.bean.UserInfo;
import com.sollatia.archives.bean.db.DownloadDateBean;
import com.sollatia.archives.bean.event.EventBusUpdateArchives;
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
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

public class ArchivesPhotoPreviewActivity extends BaseActivity {
    @BindView(R.id.vp_iamge_scale)
    ViewPager vpIamgeScale;
    @BindView(R.id.indicator)
    TextView indicator;
    @BindView(R.id.tv_bottom_content)
    TextView tvBottomContent;
    @BindView(R.id.ll_bottom_thumb)
    LinearLayout llBottomThumb;
    @BindView(R.id.tv_download)
    TextView tvDownload;
    @BindView(R.id.tv_delete)
    TextView tvDelete;
    @BindView(R.id.tv_setname)
    TextView tvSetname;
    @BindView(R.id.tv_gettext)
    TextView tvGettext;
    @BindView(R.id.ll_share_down)
    LinearLayout llShareDown;
    @BindView(R.id.iv_back)
    ImageView ivBack;
    @BindView(R.id.gv_baocun)
    TextView gvBaocun;
    @BindView(R.id.common_layout_header)
    RelativeLayout commonLayoutHeader;
    private PhotoPreviewAdapter photoPreviewAdapter;
    /**
     * Passed to photoPreviewAdapter in initViews; deleteImage removes from this list and then
     * calls notifyDataSetChanged on the adapter.
     */
    private List<ArchivesListBean.DataBean.ListBean> mImages;
    /**
     * Written only in onPageSelected, where it always equals index; the other methods read index
     * instead.
     */
    private int pagerPosition;
    /**
     * Position of currentBean in mImages; starts from the "index" extra and then follows page
     * selection and deletions.
     */
    private int index;
    private ArchivesListBean.DataBean.ListBean currentBean;
    private DownLoadDBManager downLoadDBManager;
    /**
     * Replaced on each confirmed download and read again from the OkHttp callback when the result
     * arrives.
     */
    private DownloadDateBean downloadDateBean;

    @Override
    public int getLayoutId() {
        return R.layout.activity_photo_preview;
    }

    /**
     * Nothing is loaded here; all setup is done in initViews.
     */
    @Override
    public void initData() {


    }

    @Override
    public void initViews() {
        // The launching Intent must carry an "images" list and an "index" inside it. With no
        // extras, no list, or an out-of-range index, the lines below throw.
        mImages = getIntent().getExtras().getParcelableArrayList("images");

        index = getIntent().getIntExtra("index", 0);
        currentBean = mImages.get(index);

        photoPreviewAdapter = new PhotoPreviewAdapter(mContext, mImages);
        // The indicator resource takes a 1-based position and the total: index 2 of 5 images is
        // shown with arguments 3 and 5.
        String text = getString(R.string.viewpager_indicator, index+1, mImages.size());
        indicator.setText(text);
        tvBottomContent.setText(currentBean.getName());
        vpIamgeScale.setAdapter(photoPreviewAdapter);
        downLoadDBManager = DownLoadDBManager.getInstance(mContext);

        vpIamgeScale.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // Runs when the user settles on a new page, so later button actions and the
                // caption apply to the visible image.
                String text = getString(R.string.viewpager_indicator, position + 1, mImages.size());
                indicator.setText(text);
                pagerPosition = position;
                index = position;
                currentBean = mImages.get(pagerPosition);
                tvBottomContent.setText(currentBean.getName());
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });

        // Indicator and caption were already set for the start page above, so they are correct
        // whether or not this call fires onPageSelected.
        vpIamgeScale.setCurrentItem(index);
    }

    @OnClick({R.id.tv_download, R.id.tv_delete, R.id.tv_setname, R.id.tv_gettext})
    public void onClick(View view) {
        // Dispatches taps on the bound buttons by view id.
        switch (view.getId()) {
            case R.id.tv_download:
                // With the user's isWifi setting on and no Wi-Fi connection, a confirmation dialog
                // comes first; accepting it calls downloadImage, which asks again. With the
                // setting off, or on Wi-Fi, downloadImage is called directly.
                if (UserInfo.getInstance(mContext).isWifi()) {
                    if (NetworkUtils.isWifiContent(mContext)) {
                        //最简单的GET请求
                        downloadImage();
                    } else {
                        DialogUtil.showAlertDialog(mContext, "当前不是wifi环境是否继续?", "是", "否", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                downloadImage();
                            }
                        });
                    }
                } else {
                    downloadImage();
                }
                break;
            case R.id.tv_delete:
                deleteImage();
                break;
            case R.id.tv_setname:
                setName();
                break;
        }
    }

    /**
     * Shows a dialog with a text field. On OK, the trimmed name is sent to renameFile with the
     * current item's id, and the dialog stays open until the server reports success.
     */
    private void setName() {
        View dialogView = LayoutInflater.from(mContext).inflate(R.layout.dialog_add_dir, null);
        TextView tvOk = dialogView.findViewById(R.id.tv_ok);
        TextView tvCancle = dialogView.findViewById(R.id.tv_cancle);
        TextView tvTitle = dialogView.findViewById(R.id.tv_title);
        EditText editName = dialogView.findViewById(R.id.edit_name);
        AlertDialog dialog = new AlertDialog.Builder(mContext).create();
        dialog.setView(dialogView);
        dialog.setCanceledOnTouchOutside(true);
        dialog.show();

        tvTitle.setText("重命名");
        editName.setHint("输入名称");
        tvOk.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final String name = editName.getText().toString().trim();
                // Whitespace-only input trims to empty and is rejected before any request is made.
                if (TextUtils.isEmpty(name)) {
                    ToastUtil.remind("请填写文件名称");
                    return;
                }

                final Map<String, String> map = new HashMap<>();
                map.put("id", currentBean.getId() + "");
                map.put("name", name);
                apiService.renameFile(map).compose(RxUtil.rxSchedulerHelper()).subscribe(new DisposableObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {

                        // Status 1 means success: the caption and list entry are updated and
                        // EventBusUpdateArchives(2) is posted. Any other status shows the server's
                        // message and leaves the dialog open for another try.
                        if (baseBean.getStatus() == 1) {
                            EventBus.getDefault().post(new EventBusUpdateArchives(2));
                            ToastUtil.remind("修改成功");
                            tvBottomContent.setText(name);
                            currentBean.setName(name);
                            mImages.set(index, currentBean);
                            dialog.cancel();
                        }else{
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
        });
        tvCancle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.cancel();
            }
        });
    }

    /**
     * After confirmation, fills a DownloadDateBean from currentBean and the user's phone, then
     * starts an asynchronous GET of the image URL. Either outcome dismisses the wait dialog and
     * inserts one download row: failed on a network error or bad response, completed with the file
     * path after saveImage.
     */
    private void downloadImage() {
        DialogUtil.showAlertDialog(mContext, "是否下载本图?", "是", "否", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                showWaitDialog();
                downloadDateBean = new DownloadDateBean();
                downloadDateBean.setFileName(currentBean.getName());
                downloadDateBean.setPhone(UserInfo.getInstance(mContext).getPhone());
                downloadDateBean.setFileUrl(currentBean.getUrl());
                downloadDateBean.setFileSize(currentBean.getFile_size());
                downloadDateBean.setDownloadTime(TimeUtils.getYYMMSSTime(System.currentTimeMillis()));
                downloadDateBean.setType("0");

                OkHttpClient client = new OkHttpClient();
                Request request = new Request.Builder().get().url(currentBean.getUrl()).build();
                // enqueue runs the request off the main thread, and OkHttp calls the callbacks
                // below on its own worker thread.
                client.newCall(request).enqueue(new okhttp3.Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        dismissWaitDialog();
                        LogUtil.e("下载图片", "onFailure: " + e.getMessage());

                        //数据表增加一条下载记录
                        downloadDateBean.setDownloadStatus(Constant.STATUS_DOWNLOAD_FAILED);
                        // The failed record keeps the time taken at the confirm tap, since only
                        // the success path refreshes it.
                        downLoadDBManager.insertDownloadBean(downloadDateBean);
                    }

                    @Override
                    public void onResponse(Call call, Response response) throws IOException {
                        // OkHttp also calls onResponse for non-2xx status codes. Their body is no
                        // image, so they and a copy that breaks off are stored as failed.
                        try {
                            if (!response.isSuccessful()) {
                                throw new IOException("HTTP " + response.code());
                            }
                            saveImage(response);
                        } catch (IOException e) {
                            onFailure(call, e);
                        } finally {
                            // Closing in finally releases the response body whether saving
                            // succeeded or threw.
                            response.close();
                        }
                    }
                });
            }
        });

    }

    /**
     * Streams the response body into a new .jpg file on external storage. Once the copy ends, it
     * records the download as completed and registers the file with the media store. An
     * IOException during the copy propagates to onResponse, which records a failure instead.
     */
    private void saveImage(Response response) throws IOException {

        InputStream inputStream = response.body().byteStream();
        // File.getName keeps only the last path segment of what getFileNameNoFormat returns, so
        // "x/y" becomes "y" and the file lands directly in the storage root.
        String fileName = new File(FileUtils.getFileNameNoFormat(downloadDateBean.getFileName())).getName();
        // The millisecond suffix gives repeated downloads of the same name distinct paths, such as
        // name_<millis>.jpg. The extension is always .jpg, whatever the body holds.
        final String path = Environment.getExternalStorageDirectory() + "/" + fileName + "_" + System.currentTimeMillis() + ".jpg";

        File file = new File(path);
        if (file.exists()) {
            file.delete();
        }

        int len;
        // A 1 KB buffer is used; read returns -1 at end of stream, and a short read writes only
        // len bytes.
        byte[] buf = new byte[1024];
        // try-with-resources closes the output file even when a read or write throws.
        try (FileOutputStream fos = new FileOutputStream(file)) {
            while ((len = inputStream.read(buf)) != -1) {
                fos.write(buf, 0, len);
            }
        }
        inputStream.close();
        toast("下载完成");
        dismissWaitDialog();

        //数据表增加一条下载记录
        downloadDateBean.setFilePath(path);
        downloadDateBean.setDownloadStatus(Constant.STATUS_DONWLOAD_COM);
        // The download time is overwritten with the completion moment.
        downloadDateBean.setDownloadTime(TimeUtils.getYYMMSSTime(System.currentTimeMillis()));
        downLoadDBManager.insertDownloadBean(downloadDateBean);
        //使用系统刷新媒体数据改变
        udpateMedia(path);
    }

    /**
     * Inserts a MediaStore row for the saved file and broadcasts the media-scanner action for its
     * file Uri, so gallery apps can list it.
     */
    public void udpateMedia(String path) {
        File file = new File(path);
        ContentResolver contentResolver = getContentResolver();
        // The same current time feeds all three date columns of the new row.
        ContentValues contentValues = getImageContentValues(this, file, System.currentTimeMillis());
        contentResolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, contentValues);
        Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
        intent.setData(Uri.fromFile(file));
        sendBroadcast(intent);
    }

    /**
     * One timestamp fills the taken (milliseconds), modified and added (seconds) columns. SIZE is
     * read from disk at call time.
     */
    public static ContentValues getImageContentValues(Context context, File file, long time) {
        // MIME type is fixed to image/jpeg and orientation to 0 for every file. For example, time
        // 12,345 ms gives DATE_TAKEN 12345 and DATE_MODIFIED and DATE_ADDED of 12.
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, file.getName());
        values.put(MediaStore.Images.Media.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.Media.DATE_TAKEN, Long.valueOf(time));
        values.put(MediaStore.Images.Media.DATE_MODIFIED, Long.valueOf(time / 1000));
        values.put(MediaStore.Images.Media.DATE_ADDED, Long.valueOf(time / 1000));
        values.put(MediaStore.Images.Media.ORIENTATION, Integer.valueOf(0));
        values.put(MediaStore.Images.Media.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.Media.SIZE, Long.valueOf(file.length()));
        return values;
    }

    /**
     * After confirmation, asks the server to delete the current item by id. On status 1 it removes
     * the item locally and posts EventBusUpdateArchives(1). It then closes the activity if the
     * list is empty, or shows the neighbour that now sits at the same index.
     */
    private void deleteImage() {
        DialogUtil.showAlertDialog(mContext, "确定删除?", "确定", "取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                apiService.deletePhoto(currentBean.getId() + "").compose(RxUtil.rxSchedulerHelper()).subscribe(new DisposableObserver<BaseBean>() {
                    @Override
                    public void onNext(BaseBean baseBean) {

                        if (baseBean.getStatus() == 1) {
                            EventBus.getDefault().post(new EventBusUpdateArchives(1));
                            // List.remove(Object) drops the first element equal to currentBean and
                            // shifts later items down by one.
                            mImages.remove(currentBean);

                            //更新index的值
                            if (mImages.size() <= 0) {
                                finish();
                            } else {
                                if (index >= 0 && index < mImages.size()) {
                                    currentBean = mImages.get(index);
                                } else if (index < 0) {
                                    index++;
                                    currentBean = mImages.get(index);
                                } else if (index >= mImages.size()) {
                                    index--;
                                    currentBean = mImages.get(index);
                                }
                                currentBean = mImages.get(index);
                                String text = getString(R.string.viewpager_indicator, index + 1, mImages.size());
                                indicator.setText(text);
                                tvBottomContent.setText(currentBean.getName());
                                // The adapter is refreshed before setCurrentItem, so the pager
                                // knows the shorter list when moving to index.
                                photoPreviewAdapter.notifyDataSetChanged();
                                vpIamgeScale.setCurrentItem(index);
                            }
                        }else{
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
        });

    }
}
