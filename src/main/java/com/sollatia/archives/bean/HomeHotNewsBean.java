/*
 * Maps the hot news answer, which has its own code field in place of BaseBean's status, and a bare
 * list of articles.
 */
package com.sollatia.archives.bean;

import java.util.List;

/**
 * GET /v1/article/hotNews: today's most read articles (code 10000 is success).
 */
public class HomeHotNewsBean {
    /**
     * Success is 10000 here, not the 1 of BaseBean answers.
     */
    private int code;
    private List<DataBean> data;

    public int getCode() {
        return code;
    }

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean {
        /**
         * The article id is a string here, unlike the int ids in ArchivesNewsBean.
         */
        private String id;
        private String name;
        /**
         * View count and creation time stay strings, as in ArchivesNewsBean.
         */
        private String show_views;
        private String created_at;
        private String cover_url;

        public String getId() {
            return id;
        }

        public String getName() {
            return name;
        }

        public String getShow_views() {
            return show_views;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getCover_url() {
            return cover_url;
        }
    }
}
