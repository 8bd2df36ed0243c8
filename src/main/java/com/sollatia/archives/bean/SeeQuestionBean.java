/*
 * Reads the question list as BaseBean's data. Each entry gives the question's id, its title and,
 * in password, the answer that was stored for it.
 */
package com.sollatia.archives.bean;

import java.util.List;

/**
 * GET /api/home/userQuestion: the user's security questions and saved answers.
 */
public class SeeQuestionBean extends BaseBean<List<SeeQuestionBean.DataBean>> {

    public static class DataBean {
        private int id;
        private String title;
        private String password;

        public int getId() {
            return id;
        }

        public String getTitle() {
            return title;
        }

        public String getPassword() {
            return password;
        }
    }
}
