/*
 * Maps one page of backed-up contacts: paging, the contact rows with the device each came from,
 * and the list of devices. DeviceListBean implements IPickerViewData so the devices can fill a
 * picker directly, labelled by device name.
 */
package com.sollatia.archives.bean;

import com.contrarywind.interfaces.IPickerViewData;

import java.util.List;

/**
 * GET /api/addressbook/getAddressBook: the contacts backed up from one device, and the devices.
 */
public class ContractsListBean extends BaseBean<ContractsListBean.DataBean> {

    public static class DataBean {
        /**
         * Paging sits beside the two lists here rather than coming from PageListBean.
         */
        private PageBean page;
        private List<BookListBean> book_list;
        private List<DeviceListBean> device_list;

        public PageBean getPage() {
            return page;
        }

        public List<BookListBean> getBook_list() {
            return book_list;
        }

        public List<DeviceListBean> getDevice_list() {
            return device_list;
        }

        public static class BookListBean {
            private String name;
            private String phone;
            /**
             * Name of the device this contact was backed up from.
             */
            private String device_name;

            public String getName() {
                return name;
            }

            public String getPhone() {
                return phone;
            }

            public String getDevice_name() {
                return device_name;
            }
        }

        public static class DeviceListBean implements IPickerViewData {
            private String device_name;

            public String getDevice_name() {
                return device_name;
            }

            @Override
            public String getPickerViewText() {
                // The picker uses the device name as the row label.
                return device_name;
            }
        }
    }
}
