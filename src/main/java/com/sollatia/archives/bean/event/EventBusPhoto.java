/*
 * Built empty and filled in through setters. PhotoService puts its count of failed files in
 * success, so a value of 2 means two files of the batch failed.
 */
package com.sollatia.archives.bean.event;

/**
 * type 1 archive upload, 2 photo, 3 video, 4 selection changed; success 0 means it worked.
 */
public class EventBusPhoto {
    private int type;
    private int success;

    public EventBusPhoto() {
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getSuccess() {
        return success;
    }

    public void setSuccess(int success) {
        this.success = success;
    }
}
