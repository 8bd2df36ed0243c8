/*
 * Event carrying one isChange flag, set at construction and changeable through its setter.
 */
package com.sollatia.archives.bean.event;

public class EventBusUserInfo {
    private boolean isChange;

    public EventBusUserInfo(boolean isChange) {
        this.isChange = isChange;
    }

    public boolean isChange() {
        return isChange;
    }

    public void setChange(boolean change) {
        isChange = change;
    }
}
