/*
 * Event holding an index and an isSet flag. The single-argument constructor leaves isSet false,
 * and both values can be changed later.
 */
package com.sollatia.archives.bean.event;

public class EventBusTransfer {
    private int index;
    private boolean isSet;

    public EventBusTransfer(int index) {
        this.index = index;
    }

    public EventBusTransfer(int index, boolean isSet) {
        this.index = index;
        this.isSet = isSet;
    }

    public boolean isSet() {
        return isSet;
    }

    public void setSet(boolean set) {
        isSet = set;
    }

    public int getIndex() {
        return index;
    }

    public void setIndex(int index) {
        this.index = index;
    }
}
