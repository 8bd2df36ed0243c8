// Stand-in for the Aliyun VOD upload SDK (com.alibaba.sdk.android.vod), which no registry serves.
// Keeps a queue of files; start() uploads nothing (there is no VOD service here): each queued
// file is reported through onUploadFailed, with code "FileNotExist" when the file is missing and
// "NoService" otherwise, posted to the main thread.
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class VODUploadClientImpl {
    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<UploadFileInfo> files = new ArrayList<>();
    private VODUploadCallback callback;

    public VODUploadClientImpl(Context context) {
    }

    public void init(VODUploadCallback callback) {
        this.callback = callback;
    }

    /**
     * The VodInfo is dropped in this stub, unlike the Aliyun SDK, which sends it with the upload.
     */
    public void addFile(String filePath, VodInfo vodInfo) {
        files.add(new UploadFileInfo(filePath));
    }

    public void start() {
        final List<UploadFileInfo> queued = new ArrayList<>(files);
        files.clear();
        mainHandler.post(() -> {
            for (UploadFileInfo info : queued) {
                if (callback == null) {
                    return;
                }
                if (info.getFilePath() == null || !new File(info.getFilePath()).isFile()) {
                    callback.onUploadFailed(info, "FileNotExist", "file does not exist: " + info.getFilePath());
                } else {
                    callback.onUploadFailed(info, "NoService", "no VOD upload service here");
                }
            }
        });
    }
}
