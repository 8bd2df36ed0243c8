/*
 * Pairs a menu label with the integer code that a click handler switches on. Both are fixed in the
 * constructor, and there are no setters.
 */
package com.sollatia.archives.bean;

/**
 * One entry of the test menu: its label and the code its click dispatches on.
 */
public class TestBean {
    private String name;
    private int item;

    public TestBean(String name, int item) {
        this.name = name;
        this.item = item;
    }

    public String getName() {
        return name;
    }

    public int getItem() {
        return item;
    }
}
