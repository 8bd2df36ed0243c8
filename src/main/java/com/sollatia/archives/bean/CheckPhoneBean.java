/*
 * Wraps the code check answer, whose data holds only the account's user_id as a string.
 */
package com.sollatia.archives.bean;

/**
 * GET /api/user/checkCode: the account whose password is being recovered.
 */
public class CheckPhoneBean extends BaseBean<CheckPhoneBean.DataBean> {

    public static class DataBean {
        private String user_id;

        public String getUser_id() {
            return user_id;
        }
    }
}
