/*
 * Wraps one page of search results. The outer code and message report how the call went, DataBeanX
 * holds the paging figures and that page's articles, and each article carries only its id and
 * name.
 */
package com.sollatia.archives.bean;

import java.util.List;

/**
 * POST /v1/article/search: one page of matching articles (code 10000 is success).
 */
public class SearchNewsBean {
    private int code;
    private String message;
    private DataBeanX data;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public DataBeanX getData() {
        return data;
    }

    public static class DataBeanX {
        /**
         * last_page is the number of the final page and total counts matches across all pages, not
         * the size of this page's list.
         */
        private int last_page;
        private int total;
        private List<DataBean> data;

        public int getLast_page() {
            return last_page;
        }

        public int getTotal() {
            return total;
        }

        public List<DataBean> getData() {
            return data;
        }

        public static class DataBean {
            private int id;
            private String name;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }
        }
    }
}
