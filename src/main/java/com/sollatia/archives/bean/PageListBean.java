/*
 * Generic data of a paged list; each list bean reuses it with its own row type as T.
 */
package com.sollatia.archives.bean;

import java.util.List;

/**
 * The data of a paged list answer: the rows of this page and the paging part.
 */
public class PageListBean<T> {
    private PageBean page;
    private List<T> list;

    public PageBean getPage() {
        return page;
    }

    public List<T> getList() {
        return list;
    }
}
