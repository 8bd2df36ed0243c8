/*
 * Maps the security question answer. Its data is a list, not an object, and each entry holds one
 * group of questions. Each question implements IPickerViewData, so a picker can offer the group's
 * titles.
 */
package com.sollatia.archives.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * GET /api/home/question: the security question groups, one group per answer row.
 */
public class MineQuestionBean extends BaseBean<List<MineQuestionBean.DataBean>> {

    public static class DataBean {
        private List<GroupListBean> group_list;

        public List<GroupListBean> getGroup_list() {
            return group_list;
        }

        public static class GroupListBean implements IPickerViewData {
            private int id;
            private String title;

            public int getId() {
                return id;
            }

            public String getTitle() {
                return title;
            }

            @Override
            public String getPickerViewText() {
                // The picker shows the question title.
                return title;
            }
        }
    }
}
