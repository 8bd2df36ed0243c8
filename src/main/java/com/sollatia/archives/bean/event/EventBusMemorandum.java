/*
 * Immutable: the type is set once in the constructor and is only read afterwards.
 */
package com.sollatia.archives.bean.event;

/**
 * A non-zero type makes the memo list reload.
 */
public class EventBusMemorandum {
    private int type;

    public EventBusMemorandum(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }
}
