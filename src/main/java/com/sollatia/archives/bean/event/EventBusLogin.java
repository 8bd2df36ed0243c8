/*
 * Carries one boolean that is fixed at construction and read back through isLogin.
 */
package com.sollatia.archives.bean.event;

public class EventBusLogin {
    private boolean isLogin;

    public EventBusLogin(boolean isLogin) {
        this.isLogin = isLogin;
    }

    public boolean isLogin() {
        return isLogin;
    }
}
