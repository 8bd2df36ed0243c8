/*
 * Downloads one remote file for each queued intent and records the transfer in the local download
 * table. onHandleIntent copies the intent extras into the shared bean and inserts it with a
 * downloading status. downloadImage then fetches the URL and saves the body either as an MP4 video
 * or as a JPEG image in external storage. The same bean is then updated to completed or failed,
 * and the saved file is added to MediaStore. An EventBusDownload event is posted when each
 * download ends, so listeners can refresh.
 */
package com.sollatia.archives.service;

import android.app.IntentService;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.sollatia.archives.application.BaseApplication;
import com.sollatia.archives.bean.UserInfo;
import com.sollatia.archives.bean.db.DownloadDateBean;
import com.sollatia.archives.bean.event.EventBusDownload;
import com.sollatia.archives.common.Constant;
import com.sollatia.archives.db.DownLoadDBManager;
import com.sollatia.archives.util.FileUtils;
import com.sollatia.archives.util.LogUtil;
import com.sollatia.archives.util.TimeUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.UUID;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * desc:单次下载服务
 */

public class DownLoadService extends IntentService {
    /**
     * Per-intent values read from the extras; each new intent overwrites them.
     */
    private String fileName;
    private String fileSize;
    private String fileUrl;
    private DownLoadDBManager downLoadDBManager;
    /**
     * A single bean, created in onCreate, is filled and inserted for each intent; each intent's
     * download ends before the next intent fills it again.
     */
    private DownloadDateBean downloadDateBean;
    private String type;

    public DownLoadService() {
        super("DownLoadService");
    }

    @Override
    public void onCreate() {
        super.onCreate();
        downLoadDBManager = DownLoadDBManager.getInstance(BaseApplication.getInstance());
        downloadDateBean = new DownloadDateBean();
    }

    /**
     *执行下载逻辑
     */
    @Override
    protected void onHandleIntent(Intent intent) {
        // A missing extra reads as null and is stored on the bean as is.
        fileName = intent.getStringExtra("file_name");
        fileSize = intent.getStringExtra("file_size");
        fileUrl = intent.getStringExtra("file_url");
        type = intent.getStringExtra("type");

        downloadDateBean.setFileName(fileName);
        downloadDateBean.setPhone(UserInfo.getInstance(this).getPhone());
        downloadDateBean.setFileUrl(fileUrl);
        downloadDateBean.setDownloadTime(TimeUtils.getYYMMSSTime(System.currentTimeMillis()));
        downloadDateBean.setFileSize(fileSize);
        downloadDateBean.setType(type);
        downloadDateBean.setDownloadStatus(Constant.STATUS_DONWLOAD_ING);
        // The row is inserted with a downloading status before any network work, so it can be
        // listed while the download runs; later steps update this same bean.
        downLoadDBManager.insertDownloadBean(downloadDateBean);
        downloadImage();
    }

    /**
     * 下载图片资料到本地
     */
    private void downloadImage() {
        // A new client is built for each download and used for just one request.
        OkHttpClient okHttpClient = new OkHttpClient();
        final Request request = new Request.Builder()
                .get()
                .url(fileUrl)
                .build();

        // The callback below is called directly from the synchronous execute, not handed to an
        // enqueue.
        Call call = okHttpClient.newCall(request);
        // Runs on the service's worker thread: onHandleIntent returns after the file is written.
        Callback callback = new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                LogUtil.e("图片下载","onFailure: " + e.getMessage());
                downloadDateBean.setDownloadStatus(Constant.STATUS_DOWNLOAD_FAILED);        // 下载失败状态
                downLoadDBManager.updateDownloadInfo(downloadDateBean);
                EventBus.getDefault().post(new EventBusDownload(1));
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                // An error answer (e.g. 404) is a failed download, not a file to save.
                if (!response.isSuccessful()) {
                    // Routes the error answer through onFailure, so the row is marked failed and
                    // the event is still posted.
                    onFailure(call, new IOException("HTTP " + response.code()));
                    return;
                }
                // Type "2" is saved as an MP4 video; every other type, null included, is saved as
                // a JPEG image.
                if(TextUtils.equals(type,"2")){
                    saveVideo(response);
                }else{
                    saveImage(response);
                }
                // Posted even when the save step caught an error and marked the row failed,
                // because both save methods handle their own exceptions.
                EventBus.getDefault().post(new EventBusDownload(1));
            }
        };
        // try-with-resources closes the response after the callback has read the whole body.
        try (Response response = call.execute()) {
            callback.onResponse(call, response);
        } catch (IOException e) {
            // A network error or I/O error from execute ends as a failed row plus the event.
            callback.onFailure(call, e);
        }
    }

    /**
     * 将资料保持到本地
     */
    private void saveImage(Response response) throws IOException {
        try {
            InputStream inputStream = response.body().byteStream();
            // The name joins the file name's stem, the current time in milliseconds and ".jpg", so
            // two downloads of the same name get different paths.
            String dest = Environment.getExternalStorageDirectory() + "/" + FileUtils.getFileNameNoFormat(fileName) + System.currentTimeMillis() + ".jpg";

            File file = new File(dest);
            if (file.exists()) {
                file.delete();
            }
            // Copies through a 1024-byte buffer; read returns -1 at the end of the body, and only
            // the j bytes read each time are written.
            byte[] b = new byte[1024];
            int j = 0;
            try (OutputStream outputStream = new FileOutputStream(file)) {
                while ((j = inputStream.read(b)) != -1) {
                    outputStream.write(b, 0, j);
                }
            }
            inputStream.close();

            // The row is marked complete only after the whole body is written, and its time is
            // reset to the finish time.
            downloadDateBean.setFilePath(dest);
            downloadDateBean.setDownloadStatus(Constant.STATUS_DONWLOAD_COM);
            downloadDateBean.setDownloadTime(TimeUtils.getYYMMSSTime(System.currentTimeMillis()));
            downLoadDBManager.updateDownloadInfo(downloadDateBean);
            udpateMedia(dest);
        } catch (Exception e) {
            e.printStackTrace();
            downloadDateBean.setDownloadStatus(Constant.STATUS_DOWNLOAD_FAILED);        // 下载失败状态
            downLoadDBManager.updateDownloadInfo(downloadDateBean);
        }
    }

    /**
     * Adds the image to MediaStore's external images table and then broadcasts a scan request for
     * the file, so gallery apps can list it.
     */
    public void udpateMedia(String filePath){
        File file = new File(filePath);
        ContentResolver resolver = getContentResolver();
        long time = System.currentTimeMillis();
        ContentValues values = getImageContentValues(this, file, time);
        resolver.insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
        Uri uri = Uri.fromFile(file);
        intent.setData(uri);
        sendBroadcast(intent);
    }

    /**
     * DATE_TAKEN is in milliseconds while DATE_MODIFIED and DATE_ADDED are in seconds; for
     * example, time 1500000 gives 1500000 and 1500.
     */
    public ContentValues getImageContentValues(Context context, File file, long time) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.TITLE, file.getName());
        values.put(MediaStore.Images.ImageColumns.DISPLAY_NAME, file.getName());
        values.put(MediaStore.Images.ImageColumns.MIME_TYPE, "image/jpeg");
        values.put(MediaStore.Images.ImageColumns.DATE_TAKEN, Long.valueOf(time));
        values.put(MediaStore.Images.ImageColumns.DATE_MODIFIED, Long.valueOf(time / 1000));
        values.put(MediaStore.Images.ImageColumns.DATE_ADDED, Long.valueOf(time / 1000));
        values.put(MediaStore.Images.ImageColumns.ORIENTATION, Integer.valueOf(0));
        values.put(MediaStore.Images.ImageColumns.DATA, file.getAbsolutePath());
        values.put(MediaStore.Images.ImageColumns.SIZE, Long.valueOf(file.length()));
        return values;
    }

    /**
     * 将视频保存到本地
     */
    private void saveVideo(Response response) {
        try {
            InputStream inputStream = response.body().byteStream();

            // A random UUID name keeps video files from clashing with one another.
            String dest = Environment.getExternalStorageDirectory() + "/" + UUID.randomUUID() + ".mp4";
            File file = new File(dest);
            if (file.exists()) {
                file.delete();
            }
            byte[] b = new byte[1024];
            int j = 0;
            try (OutputStream outputStream = new FileOutputStream(file)) {
                while ((j = inputStream.read(b)) != -1) {
                    outputStream.write(b, 0, j);
                }
            }
            inputStream.close();

            // The player is prepared on the saved file only to read its width, height and
            // duration; a file it cannot open throws here, and the row is marked failed even
            // though the file exists.
            MediaPlayer mediaPlayer = new MediaPlayer();
            mediaPlayer.setDataSource(file.getPath());
            mediaPlayer.prepare();

            // The table is updated before the MediaStore insert, so the row shows completed even
            // if that insert fails.
            downloadDateBean.setDownloadStatus(Constant.STATUS_DONWLOAD_COM);  // 下载成功状态
            downloadDateBean.setFilePath(dest);
            downLoadDBManager.updateDownloadInfo(downloadDateBean);

            insertVideoToMediaStore(this,dest,mediaPlayer.getVideoWidth(),mediaPlayer.getVideoHeight(),mediaPlayer.getDuration());
            // Released only after the dimensions and duration have been read for the insert.
            mediaPlayer.release();

        } catch (Exception e) {
            e.printStackTrace();
            downloadDateBean.setDownloadStatus(Constant.STATUS_DOWNLOAD_FAILED);        // 下载失败状态
            downLoadDBManager.updateDownloadInfo(downloadDateBean);
        }
    }

    /**
     * 将视频插入到mediastore
     */
    public void insertVideoToMediaStore(Context context,String filePath,int width,int height,long duration){
        // Builds the shared name, date, path and size columns, then adds the video columns.
        ContentValues values = initCommonContentValues(filePath,System.currentTimeMillis());
        values.put(MediaStore.Video.VideoColumns.DATE_TAKEN,Long.valueOf(System.currentTimeMillis()));
        // Duration, width and height are written only when positive, so unknown values of 0 or -1
        // are left out.
        if(duration>0){
            values.put(MediaStore.Video.VideoColumns.DURATION,duration);
        }
        // Width and height columns are filled only above Jelly Bean.
        if(Build.VERSION.SDK_INT>Build.VERSION_CODES.JELLY_BEAN){
            if(width>0){
                values.put(MediaStore.Video.VideoColumns.WIDTH,width);
            }
            if(height>0){
                values.put(MediaStore.Video.VideoColumns.HEIGHT,height);
            }
        }
        String mimeType = "video/mp4";
        values.put(MediaStore.Video.Media.MIME_TYPE, mimeType);
        ContentResolver resolver = context.getContentResolver();
        resolver.insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,values);
    }

    private ContentValues initCommonContentValues(String filePath,long dateMillis){
        ContentValues values = new ContentValues();
        File file = new File(filePath);
        // Converts milliseconds to seconds for the date columns; for example, 2500 ms gives 2 s.
        long timeWrap = getTimeWrap(dateMillis) / 1000;
        values.put(MediaStore.Video.VideoColumns.TITLE,file.getName());
        values.put(MediaStore.Video.VideoColumns.DISPLAY_NAME,file.getName());
        values.put(MediaStore.Video.VideoColumns.DATE_MODIFIED,timeWrap);
        values.put(MediaStore.Video.VideoColumns.DATE_ADDED,timeWrap);
        values.put(MediaStore.Video.VideoColumns.DATA,file.getAbsolutePath());
        values.put(MediaStore.Video.VideoColumns.SIZE,file.length());
        return values;
    }

    /**
     * A zero or negative time is replaced by the current time; for example, 0 gives the current
     * millis.
     */
    private long getTimeWrap(long timeMillis){
        if(timeMillis<=0){
            return System.currentTimeMillis();
        }
        return timeMillis;
    }
}
