// Stand-in for the Aliyun VOD upload SDK (com.alibaba.sdk.android.vod), which no registry serves.
// One file in the upload queue.
package com.alibaba.sdk.android.vod.upload.model;

public class UploadFileInfo {
    private final String filePath;

    public UploadFileInfo(String filePath) {
        this.filePath = filePath;
    }

    public String getFilePath() {
        return filePath;
    }
}
