/*
 * Holds the data of one delivery address answer: contact name and phone, the province, city and
 * area as numeric ids together with their display names, and the street address.
 */
package com.sollatia.archives.bean;

/**
 * GET /api/home/addressDetail/{id}: one delivery address.
 */
public class AddressInfoBean extends BaseBean<AddressInfoBean.DataBean> {

    public static class DataBean {
        private String name;
        private String phone;
        /**
         * Numeric region ids; the matching display names are in province_name, city_name and
         * area_name.
         */
        private int province;
        private int city;
        private int area;
        /**
         * Street part only; the region names are separate fields.
         */
        private String address;
        private String province_name;
        private String city_name;
        private String area_name;

        public String getName() {
            return name;
        }

        public String getPhone() {
            return phone;
        }

        public int getProvince() {
            return province;
        }

        public int getCity() {
            return city;
        }

        public int getArea() {
            return area;
        }

        public String getAddress() {
            return address;
        }

        public String getProvince_name() {
            return province_name;
        }

        public String getCity_name() {
            return city_name;
        }

        public String getArea_name() {
            return area_name;
        }
    }
}
