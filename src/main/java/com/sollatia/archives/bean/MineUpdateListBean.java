/*
 * Maps one page of upload history through PageListBean. Each entry gives the file's id, name,
 * creation time, size text, type and path.
 */
package com.sollatia.archives.bean;

/**
 * GET /api/transmission/upLogList: the upload history.
 */
public class MineUpdateListBean extends BaseBean<MineUpdateListBean.DataBean> {

    public static class DataBean extends PageListBean<DataBean.ListBean> {

        /**
         * file_type 2 is a video.
         */
        public static class ListBean {
            private int id;
            private String file_name;
            private String create_time;
            /**
             * Size as display text; unlike PhotoListBean, there is no numeric size.
             */
            private String file_size;
            private int file_type;
            /**
             * The path string as sent; nothing here resolves it.
             */
            private String path;

            public int getId() {
                return id;
            }

            public String getFile_name() {
                return file_name;
            }

            public String getCreate_time() {
                return create_time;
            }

            public String getFile_size() {
                return file_size;
            }

            public int getFile_type() {
                return file_type;
            }

            public String getPath() {
                return path;
            }
        }
    }
}
