// Stand-in for the Sophix hot-fix SDK (com.taobao.sophix), which no registry serves.
// Takes the settings and loads no patch: initialize() tells the listener so with code NO_PATCH.
package com.taobao.sophix;

import android.app.Application;

import com.taobao.sophix.listener.PatchLoadStatusListener;

public final class SophixManager {
    static final int NO_PATCH = 0;

    private static final SophixManager INSTANCE = new SophixManager();

    private PatchLoadStatusListener listener;

    private SophixManager() {
    }

    public static SophixManager getInstance() {
        return INSTANCE;
    }

    /**
     * These setters ignore their arguments in this stub; Sophix keeps the settings and uses them
     * when it initialises and loads patches.
     */
    public SophixManager setContext(Application application) {
        return this;
    }

    public SophixManager setAppVersion(String appVersion) {
        return this;
    }

    public SophixManager setSecretMetaData(String idSecret, String appSecret, String rsaSecret) {
        return this;
    }

    public SophixManager setEnableDebug(boolean enable) {
        return this;
    }

    public SophixManager setEnableFullLog() {
        return this;
    }

    public SophixManager setPatchLoadStatusStub(PatchLoadStatusListener listener) {
        this.listener = listener;
        return this;
    }

    /**
     * In this stub initialize always reports that no patch loaded, with mode and version 0; Sophix
     * reports the actual outcome of loading a patch.
     */
    public void initialize() {
        if (listener != null) {
            listener.onLoad(0, NO_PATCH, "no patch loaded: no patch service here", 0);
        }
    }
}
