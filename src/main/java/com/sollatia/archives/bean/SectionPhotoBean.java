/*
 * Groups a page of photo items into header and item rows for a sectioned adapter. The grouping
 * time is chosen from type, and the header matching currentTime is skipped so that appended rows
 * continue the last visible section.
 */
package com.sollatia.archives.bean;

import android.text.TextUtils;

import com.chad.library.adapter.base.entity.SectionEntity;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class SectionPhotoBean extends SectionEntity<PhotoListBean.DataBean.ListBean> {

    public SectionPhotoBean(boolean isHeader, String header) {
        super(isHeader, header);
    }

    public SectionPhotoBean(PhotoListBean.DataBean.ListBean listBean) {
        super(listBean);
    }

    public static List<SectionPhotoBean> getPhotoList(int type, String currentTime, List<PhotoListBean.DataBean.ListBean> listBeans) {
        List<SectionPhotoBean> list = new ArrayList<>();
        // Groups keep first-seen order, and items with equal time are merged even when they are
        // not adjacent.
        Map<String, List<PhotoListBean.DataBean.ListBean>> map = new LinkedHashMap<>();
        // Type 4 groups by address time, all others by image time
        if (type == 4) {
            for (PhotoListBean.DataBean.ListBean bean : listBeans) {
                String time = bean.getAddressTime();
                if (map.containsKey(time)) {
                    map.get(time).add(bean);
                } else {
                    List<PhotoListBean.DataBean.ListBean> beanList = new ArrayList<>();
                    beanList.add(bean);
                    map.put(time, beanList);
                }
            }
        } else {
            for (PhotoListBean.DataBean.ListBean bean : listBeans) {
                String time = bean.getImg_time();
                if (map.containsKey(time)) {
                    map.get(time).add(bean);
                } else {
                    List<PhotoListBean.DataBean.ListBean> beanList = new ArrayList<>();
                    beanList.add(bean);
                    map.put(time, beanList);
                }
            }
        }
        for (String key : map.keySet()) {
            // type 0 never adds headers, which gives only item rows in grouped order. For other
            // types, currentTime "X" with keys X,Y gives [X items, header Y, Y items]. A null
            // currentTime matches only a null key.
            if (type != 0 && !TextUtils.equals(currentTime, key)) {
                list.add(new SectionPhotoBean(true, key));
            }
            for (PhotoListBean.DataBean.ListBean listBean : map.get(key)) {
                list.add(new SectionPhotoBean(listBean));
            }
        }
        return list;
    }
}
