/*
 * Maps the register and login answer, whose data is the full account record. It holds the id and
 * token, contact and profile fields, the account type, storage used and its limit, and counters
 * and flags for security questions, archives, contacts and sync. MineInfoBean reuses this same
 * DataBean.
 */
package com.sollatia.archives.bean;

/**
 * POST /api/user/register and POST /api/user/login: the account and its token.
 */
public class LoginBean extends BaseBean<LoginBean.DataBean> {

    public static class DataBean {
        private int id;
        private String token;
        private String phone;
        private String avatar;
        private String platform;
        private String lastip;
        /**
         * The account's own status, separate from the envelope status in BaseBean.
         */
        private int status;
        private int user_type;
        private String type_name;
        private String created_at;
        /**
         * Used and total space are kept as strings; no number parsing happens here.
         */
        private String use_space;
        private String total_space;
        /**
         * is_security and is_synchronize are int flags, and a missing field reads as 0.
         */
        private int is_security;
        /**
         * Counts of stored archives and backed-up contacts.
         */
        private int archives_num;
        private int addressBook_num;
        private int is_synchronize;
        private String privacy_pw;
        /**
         * Card number as a string, as in HealthArchivesBean.
         */
        private String card_num;

        public int getId() {
            return id;
        }

        public String getToken() {
            return token;
        }

        public String getPhone() {
            return phone;
        }

        public String getAvatar() {
            return avatar;
        }

        public String getPlatform() {
            return platform;
        }

        public String getLastip() {
            return lastip;
        }

        public int getStatus() {
            return status;
        }

        public int getUser_type() {
            return user_type;
        }

        public String getType_name() {
            return type_name;
        }

        public String getCreated_at() {
            return created_at;
        }

        public String getUse_space() {
            return use_space;
        }

        public String getTotal_space() {
            return total_space;
        }

        public int getIs_security() {
            return is_security;
        }

        public int getArchives_num() {
            return archives_num;
        }

        public int getAddressBook_num() {
            return addressBook_num;
        }

        public int getIs_synchronize() {
            return is_synchronize;
        }

        public String getPrivacy_pw() {
            return privacy_pw;
        }

        public String getCard_num() {
            return card_num;
        }
    }
}
