/*
 * Generic envelope for /api answers; each subclass fixes T to the shape of its data.
 */
package com.sollatia.archives.bean;

/**
 * The envelope of every /api answer: status 1 ok, 0 session lost, anything else a failure told by msg.
 */
public class BaseBean<T> {
    private int status;
    private String msg;
    /**
     * Null when the answer carries no data.
     */
    private T data;

    public int getStatus() {
        return status;
    }

    public String getMsg() {
        return msg;
    }

    public T getData() {
        return data;
    }
}
