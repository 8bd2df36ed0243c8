/*
 * Pairs a security question id with the user's answer text, filled through setters before sending.
 */
package com.sollatia.archives.bean;

/**
 * One security answer, sent as an element of the JSON list in the "answer" form field.
 */
public class AnswerBean {
    private int question_id;
    /**
     * The answer text for question_id.
     */
    private String password;

    public int getQuestion_id() {
        return question_id;
    }

    public void setQuestion_id(int question_id) {
        this.question_id = question_id;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
