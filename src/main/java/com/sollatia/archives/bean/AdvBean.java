/*
 * Maps the banner answer. Its data wraps a further data list, and each item gives an image and its
 * link.
 */
package com.sollatia.archives.bean;

import java.util.List;

/**
 * GET /api/ad/list: the home banner adverts.
 */
public class AdvBean extends BaseBean<AdvBean.DataBean> {

    public static class DataBean {
        /**
         * The list sits one level below BaseBean's data, so items are read as getData().getData().
         */
        private List<DataBean1> data;

        public List<DataBean1> getData() {
            return data;
        }

        public static class DataBean1 {
            private String image;
            private String url;

            public String getImage() {
                return image;
            }

            public String getUrl() {
                return url;
            }
        }
    }
}
