/*
 * Maps one page of memos through PageListBean. Each memo has an id, title, content, reminder time
 * and a status flag.
 */
package com.sollatia.archives.bean;

/**
 * GET /api/memorandum/getMemorandum: the user's memos.
 */
public class MemorandumListBean extends BaseBean<MemorandumListBean.DataBean> {

    public static class DataBean extends PageListBean<DataBean.ListBean> {

        /**
         * status 1: the reminder is still ahead.
         */
        public static class ListBean {
            private int id;
            private String title;
            private String content;
            /**
             * Reminder time kept as a string; nothing here parses it.
             */
            private String remind_time;
            /**
             * A missing status reads as 0, which is not 1.
             */
            private int status;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            public String getContent() {
                return content;
            }

            public String getRemind_time() {
                return remind_time;
            }

            public int getStatus() {
                return status;
            }
        }
    }
}
