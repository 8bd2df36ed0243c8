/*
 * Set once in the constructor; it has no getters or setters.
 */
package com.sollatia.archives.bean;

/**
 * One phone number of a local contact, sent as an element of the JSON list in the "info" field.
 */
public class ContactsBean {
    private String name;
    private String phone;

    public ContactsBean(String name, String phone) {
        this.name = name;
        this.phone = phone;
    }
}
