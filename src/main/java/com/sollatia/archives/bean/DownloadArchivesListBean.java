/*
 * Maps one page of hospital results: paging, the result rows with date, patient, result type and
 * hospital name, and the hospital list. HospitalBean implements IPickerViewData so the hospitals
 * can fill a picker, labelled by name.
 */
package com.sollatia.archives.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * GET /api/archives/resultsList: the user's hospital results and the hospitals they come from.
 */
public class DownloadArchivesListBean extends BaseBean<DownloadArchivesListBean.DataBean> {

    public static class DataBean {
        /**
         * Paging sits beside the two lists here rather than coming from PageListBean.
         */
        private PageBean page;
        private List<ArchivesBean> archives;
        private List<HospitalBean> hospital;

        public PageBean getPage() {
            return page;
        }

        public List<ArchivesBean> getArchives() {
            return archives;
        }

        public List<HospitalBean> getHospital() {
            return hospital;
        }

        public static class ArchivesBean {
            /**
             * The result date, kept as a string.
             */
            private String archives_time;
            private String user_name;
            private String type_name;
            /**
             * Hospitals are identified only by name here; neither class carries a hospital id.
             */
            private String hospital_name;

            public String getArchives_time() {
                return archives_time;
            }

            public String getUser_name() {
                return user_name;
            }

            public String getType_name() {
                return type_name;
            }

            public String getHospital_name() {
                return hospital_name;
            }
        }

        public static class HospitalBean implements IPickerViewData {
            private String hospital_name;

            public String getHospital_name() {
                return hospital_name;
            }

            @Override
            public String getPickerViewText() {
                // The picker labels each row with the hospital name.
                return hospital_name;
            }
        }
    }
}
