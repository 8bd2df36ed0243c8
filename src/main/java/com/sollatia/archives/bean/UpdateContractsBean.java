/*
 * Reads the upload result as BaseBean's data; ContactsService forwards num in an EventBusContracts
 * of type 1.
 */
package com.sollatia.archives.bean;

/**
 * POST /api/addressbook/addressBook: the number of contacts now stored in the cloud.
 */
public class UpdateContractsBean extends BaseBean<UpdateContractsBean.DataBean> {

    public static class DataBean {
        private int num;

        public int getNum() {
            return num;
        }
    }
}
