/*
 * Builds a sectioned news list of up to two parts, latest items first and then all items, each
 * placed under its own fixed header label.
 */
package com.sollatia.archives.bean;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.ArrayList;
import java.util.List;

public class SectionNewsBean extends SectionEntity<ArchivesNewsBean.DataBean.PastListBean> {

    public SectionNewsBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public SectionNewsBean(ArchivesNewsBean.DataBean.PastListBean listBean) {
        super(listBean);
    }

    public static List<SectionNewsBean> getNews(List<ArchivesNewsBean.DataBean.PastListBean> latest, List<ArchivesNewsBean.DataBean.PastListBean> total) {
        List<SectionNewsBean> list = new ArrayList<>();
        // A null or empty list adds neither a header nor rows. Two empty inputs give an empty
        // list, and one empty input gives a single section.
        if (latest != null && latest.size() > 0) {
            list.add(new SectionNewsBean(true, "最新"));
            for (ArchivesNewsBean.DataBean.PastListBean pastListBean : latest) {
                list.add(new SectionNewsBean(pastListBean));
            }
        }
        if (total != null && total.size() > 0) {
            list.add(new SectionNewsBean(true, "全部"));
            for (ArchivesNewsBean.DataBean.PastListBean pastListBean : total) {
                list.add(new SectionNewsBean(pastListBean));
            }
        }
        return list;
    }
}
