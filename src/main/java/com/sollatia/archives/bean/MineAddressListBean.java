/*
 * Maps one page of delivery addresses through PageListBean. Rows carry only city and area names,
 * with no province or region ids; AddressInfoBean holds the full record.
 */
package com.sollatia.archives.bean;

/**
 * GET /api/home/addressList: the user's delivery addresses.
 */
public class MineAddressListBean extends BaseBean<MineAddressListBean.DataBean> {

    public static class DataBean extends PageListBean<DataBean.ListBean> {

        public static class ListBean {
            private int id;
            private String name;
            private String phone;
            private String city_name;
            private String area_name;
            /**
             * Street part only; city and area names are separate fields.
             */
            private String address;

            public int getId() {
                return id;
            }

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getCity_name() {
                return city_name;
            }

            public String getArea_name() {
                return area_name;
            }

            public String getAddress() {
                return address;
            }
        }
    }
}
