/*
 * Immutable, with no setters. The one-argument constructor leaves num at zero, so num is only
 * meaningful for type 1.
 */
package com.sollatia.archives.bean.event;

/**
 * Posted by ContactsService: type 1 upload done (num is the cloud contact count), type 2 failed.
 */
public class EventBusContracts {
    private int type;
    private int num;

    public EventBusContracts(int type) {
        this.type = type;
    }

    public EventBusContracts(int type, int num) {
        this.type = type;
        this.num = num;
    }

    public int getType() {
        return type;
    }

    public int getNum() {
        return num;
    }
}
