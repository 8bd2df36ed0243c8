/*
 * Holds the parsed region tree, where one recursive DataBean type serves every level. Each node
 * carries its id and name and lists the next level down in childlist.
 */
package com.sollatia.archives.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * The region table in assets/address.json: provinces, their cities, and the cities' areas.
 */
public class ProvideJsonBean {
    private List<DataBean> data;

    public List<DataBean> getData() {
        return data;
    }

    public static class DataBean implements IPickerViewData {
        private int area_id;
        private String area_name;
        private List<DataBean> childlist;

        public int getArea_id() {
            return area_id;
        }

        public String getArea_name() {
            return area_name;
        }

        public List<DataBean> getChildlist() {
            return childlist;
        }

        /**
         * The picker labels each row with this name, so a node with a null area_name shows a null
         * label.
         */
        @Override
        public String getPickerViewText() {
            return area_name;
        }
    }
}
