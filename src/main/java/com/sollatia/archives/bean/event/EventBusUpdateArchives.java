/*
 * Immutable: the constructor fixes the type code, and no values beyond 1 and 2 are defined here.
 */
package com.sollatia.archives.bean.event;

/**
 * type 1 after an archive item is deleted, 2 after one is renamed.
 */
public class EventBusUpdateArchives {
    private int type;

    public EventBusUpdateArchives(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
