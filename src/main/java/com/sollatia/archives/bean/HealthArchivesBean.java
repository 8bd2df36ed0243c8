/*
 * Maps the archive card answer: name, sex, age, phone, illness, and an ID card number with its
 * type.
 */
package com.sollatia.archives.bean;

/**
 * GET /api/archives/info: the user's health archive card.
 */
public class HealthArchivesBean extends BaseBean<HealthArchivesBean.DataBean> {

    public static class DataBean {
        private String name;
        /**
         * Kept as a string, so whatever text the answer sends passes through unchanged.
         */
        private String sex;
        /**
         * A primitive int, so a missing age reads as 0.
         */
        private int age;
        private String phone;
        private String illness;
        /**
         * Held as a string, so leading zeros and letters survive.
         */
        private String card_num;
        private String card_type;

        public String getName() {
            return name;
        }

        public String getSex() {
            return sex;
        }

        public int getAge() {
            return age;
        }

        public String getPhone() {
            return phone;
        }

        public String getIllness() {
            return illness;
        }

        public String getCard_num() {
            return card_num;
        }

        public String getCard_type() {
            return card_type;
        }
    }
}
