/*
 * Turns a page of archive items into section rows for a sectioned list adapter. Items are grouped
 * by getTime() in order of first appearance, and each group becomes a header row carrying that
 * time, followed by its item rows. getSetion builds the rows for a first page. getSection builds
 * rows to append after existing ones and leaves out the header for a group that continues the last
 * loaded time.
 */
package com.sollatia.archives.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.SectionEntity;
import com.sollatia.archives.util.LogUtil;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SectionArchivesUploadBean extends SectionEntity<ArchivesListBean.DataBean.ListBean> {

    public SectionArchivesUploadBean(ArchivesListBean.DataBean.ListBean listBean) {
        super(listBean);
    }

    public SectionArchivesUploadBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public static List<SectionArchivesUploadBean> getSetion(List<ArchivesListBean.DataBean.ListBean> listBeans) {
        List<SectionArchivesUploadBean> list = new ArrayList<>();
        // LinkedHashMap keeps groups in first-seen order and merges equal times even when they are
        // not adjacent: times A,B,A give [header A, item1, item3, header B, item2].
        Map<String, List<ArchivesListBean.DataBean.ListBean>> map = new LinkedHashMap<>();
        for (ArchivesListBean.DataBean.ListBean bean : listBeans) {
            String time = bean.getTime();
            if (map.containsKey(time)) {
                map.get(time).add(bean);
            } else {
                List<ArchivesListBean.DataBean.ListBean> beanList = new ArrayList<>();
                beanList.add(bean);
                map.put(time, beanList);
            }
        }
        for (String key : map.keySet()) {
            list.add(new SectionArchivesUploadBean(true, key));
            for (ArchivesListBean.DataBean.ListBean listBean : map.get(key)) {
                list.add(new SectionArchivesUploadBean(listBean));
            }
        }
        return list;
    }

    public static List<SectionArchivesUploadBean> getSection(List<SectionArchivesUploadBean> datas, List<ArchivesListBean.DataBean.ListBean> listBeans) {
        // datas must be non-empty and must end with an item row, because a header row has no t to
        // read a time from.
        String time = datas.get(datas.size() - 1).t.getTime();
        List<SectionArchivesUploadBean> list = new ArrayList<>();
        Map<String, List<ArchivesListBean.DataBean.ListBean>> map = new LinkedHashMap<>();
        for (ArchivesListBean.DataBean.ListBean bean : listBeans) {
            String time_new = bean.getTime();
            if (map.containsKey(time_new)) {
                map.get(time_new).add(bean);
            } else {
                List<ArchivesListBean.DataBean.ListBean> beanList = new ArrayList<>();
                beanList.add(bean);
                map.put(time_new, beanList);
            }
        }
        // Example: last loaded time A and new times A,B give [itemA, header B, itemB], so the
        // first new item joins the A section already shown.
        for (String key : map.keySet()) {
            // No new header when the group continues the last loaded section
            if (!TextUtils.equals(time, key)) {
                LogUtil.i("健康档案", "head: " + time + "  key==" + key);
                list.add(new SectionArchivesUploadBean(true, key));
            }
            for (ArchivesListBean.DataBean.ListBean listBean : map.get(key)) {
                list.add(new SectionArchivesUploadBean(listBean));
            }
        }
        LogUtil.i("健康档案", "size: " + list.size());
        return list;
    }
}
