/*
 * Carries one int that is fixed at construction and read through getDownload; no values other than
 * 1 are defined here.
 */
package com.sollatia.archives.bean.event;

/**
 * Posted when transfer rows change; 1 makes the transfer lists reload.
 */
public class EventBusDownload {
    private int download;

    public EventBusDownload(int download) {
        this.download = download;
    }

    public int getDownload() {
        return download;
    }
}
