/*
 * Its DataBean has no accessors, and PhotoService only serializes it back to JSON, so its field
 * names become the keys sent onward.
 */
package com.sollatia.archives.bean;

/**
 * POST /api/file/upload/: the stored upload, sent back as it came in the imgData of the second step.
 */
public class UploadPhotoBean extends BaseBean<UploadPhotoBean.DataBean> {

    public static class DataBean {
        private int id;
        private String url;
        private String name;
        private String file_size;
    }
}
