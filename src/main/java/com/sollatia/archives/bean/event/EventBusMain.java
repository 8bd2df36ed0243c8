/*
 * Event holding an index and an archives flag. The flag defaults to false, the boolean-only
 * constructor leaves index at 0, and both values stay mutable through setters.
 */
package com.sollatia.archives.bean.event;

public class EventBusMain {
    private int index;
    private boolean isArchives = false;

    public EventBusMain(int index) {
        this.index = index;
    }

    public EventBusMain(int index, boolean isArchives) {
        this.index = index;
        this.isArchives = isArchives;
    }

    public EventBusMain(boolean isArchives) {
        this.isArchives = isArchives;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public boolean isArchives() {
        return isArchives;
    }

    public void setArchives(boolean archives) {
        isArchives = archives;
    }
}
