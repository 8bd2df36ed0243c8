/*
 * Maps the news index answer directly, without the BaseBean envelope. Its data carries the
 * category tabs, the newest articles and the older ones. Both article lists use PastListBean as
 * their element type, so rows from either list have the same fields.
 */
package com.sollatia.archives.bean;

import java.util.List;

/**
 * POST /v1/article/index: the news categories and the articles of one tab.
 */
public class ArchivesNewsBean {
    /**
     * Only data is mapped; no status or msg is read from this answer.
     */
    private DataBean data;

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private List<CategorysBean> categorys;
        private List<PastListBean> newest_list;
        private List<PastListBean> past_list;

        public List<CategorysBean> getCategorys() {
            return categorys;
        }

        public List<PastListBean> getNewest_list() {
            return newest_list;
        }

        public List<PastListBean> getPast_list() {
            return past_list;
        }

        public static class CategorysBean {
            private int id;
            private String name;
            private int is_del;

            public int getId() {
                return id;
            }

            /**
             * CategorysBean has setters for id and name, so tabs can also be built on the client.
             */
            public void setId(int id) {
                this.id = id;
            }

            public String getName() {
                return name;
            }

            public void setName(String name) {
                this.name = name;
            }

            public int getIs_del() {
                return is_del;
            }
        }

        public static class PastListBean {
            private int id;
            private String name;
            private String cover_url;
            /**
             * View count and update time stay strings, so nothing here parses a number or a date.
             */
            private String show_views;
            private String updated_at;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getCover_url() {
                return cover_url;
            }

            public String getShow_views() {
                return show_views;
            }

            public String getUpdated_at() {
                return updated_at;
            }
        }
    }
}
