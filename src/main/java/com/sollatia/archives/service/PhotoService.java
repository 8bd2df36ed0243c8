/*
 * Works through the MediaBean list from the images extra on the worker thread, blocking on each
 * network call. For each file it records a row with status "3", runs the two-step upload, and then
 * either deletes the row or marks it "0". The EventBusPhoto's success field holds the number of
 * failed files.
 */
package com.sollatia.archives.service;

import android.app.IntentService;
import android.content.Intent;

import com.google.gson.Gson;
import com.sollatia.archives.api.Api;
import com.sollatia.archives.api.ApiService;
import com.sollatia.archives.bean.BaseBean;
import com.sollatia.archives.bean.UploadPhotoBean;
import com.sollatia.archives.bean.UserInfo;
import com.sollatia.archives.bean.db.DownloadDateBean;
import com.sollatia.archives.bean.event.EventBusPhoto;
import com.sollatia.archives.common.Constant;
import com.sollatia.archives.db.DownLoadDBManager;
import com.sollatia.archives.util.LogUtil;
import com.sollatia.archives.util.TimeUtils;

import cn.finalteam.rxgalleryfinal.bean.MediaBean;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

/**
 * Uploads the picked files one by one: the file itself, then its registration in the archive
 * (type 1) or in a backup folder (types 2 and 3). Each file has a transfer row while it is
 * uploading; a failed one stays with status "0" for a retry. One EventBusPhoto reports the batch.
 */
public class PhotoService extends IntentService {

    public PhotoService() {
        super("PhotoService");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        // Missing extras fall back to folder 0 and type 1.
        int pid = intent.getIntExtra("pid", 0);
        int type = intent.getIntExtra("type", 1);
        ArrayList<MediaBean> images = intent.getParcelableArrayListExtra("images");
        ApiService apiService = Api.getInstance(getApplicationContext(), Api.TIME_OUT).getApiService();
        DownLoadDBManager dbManager = DownLoadDBManager.getInstance(this);
        // Becomes the event's success value, so 0 means every file in the batch went through.
        int failed = 0;
        for (MediaBean image : images) {
            File file = new File(image.getOriginalPath());
            DownloadDateBean row = new DownloadDateBean();
            row.setFileName(file.getName());
            row.setFileTitle(image.getTitle());
            row.setFilePath(image.getOriginalPath());
            row.setFileSize("" + file.length());
            row.setPhone(UserInfo.getInstance(this).getPhone());
            row.setType("" + type);
            row.setPid("" + pid);
            row.setDownloadTime(TimeUtils.getYYMMSSTime(System.currentTimeMillis()));
            row.setDownloadStatus(Constant.STATUS_UPLOAD_ING);
            // Inserted before the upload so the transfer list can show the file in progress. The
            // insert also sets row's id, which the delete or update below relies on.
            dbManager.insertDownloadBean(row);
            if (upload(apiService, file, pid, type)) {
                dbManager.deleteDownloadInfo(row);
            } else {
                failed++;
                row.setDownloadStatus(Constant.STATUS_UPLOAD_FAILED);
                dbManager.updateDownloadInfo(row);
            }
        }
        EventBusPhoto event = new EventBusPhoto();
        event.setType(type);
        event.setSuccess(failed);
        EventBus.getDefault().post(event);
    }

    private boolean upload(ApiService apiService, File file, int pid, int type) {
        try {
            // Sends the file under the field name file, plus plain-text parts for type, pid, type
            // again and the local path, passed by position to uploadPhoto.
            RequestBody requestFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
            MultipartBody.Part part = MultipartBody.Part.createFormData("file", file.getName(), requestFile);
            UploadPhotoBean uploaded = apiService.uploadPhoto(text("" + type), text("" + pid), part,
                    text("" + type), text(file.getPath())).blockingFirst();
            if (uploaded.getStatus() != 1) {
                LogUtil.e("上传失败", uploaded.getMsg());
                return false;
            }
            Map<String, String> map = new HashMap<>();
            // The single stored result is wrapped in a one-element list, so imgData is sent as a
            // JSON array.
            List<UploadPhotoBean.DataBean> list = Collections.singletonList(uploaded.getData());
            map.put("imgData", new Gson().toJson(list));
            map.put("folderId", String.valueOf(pid));
            // Type 1 registers the file through uploadPhoto2, and any other type goes to
            // updateFile2. Only status 1 counts as success.
            BaseBean added = (type == 1 ? apiService.uploadPhoto2(map) : apiService.updateFile2(map)).blockingFirst();
            return added.getStatus() == 1;
        } catch (RuntimeException e) {
            LogUtil.e("上传失败", e.toString());
            return false;
        }
    }

    private static RequestBody text(String value) {
        return RequestBody.create(MediaType.parse("text/plain"), value);
    }
}
