/*
 * Holds only the total row count of a paged answer.
 */
package com.sollatia.archives.bean;

/**
 * The paging part of a list answer: the number of matching rows.
 */
public class PageBean {
    private int total;

    public int getTotal() {
        return total;
    }
}
