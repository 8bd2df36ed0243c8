/*
 * Works as the application entry that starts the hot-patch library before the app's own
 * application class runs. attachBaseContext installs MultiDex and then configures SophixManager
 * with the app's version name and a listener that logs patch results. The nested stub names
 * BaseApplication as the real application through its annotation.
 */
package com.sollatia.archives.application;

import android.content.Context;
import android.support.annotation.Keep;
import android.support.multidex.MultiDex;
import android.util.Log;

import com.taobao.sophix.SophixApplication;
import com.taobao.sophix.SophixEntry;
import com.taobao.sophix.SophixManager;
import com.taobao.sophix.listener.PatchLoadStatusListener;

/**
 * desc:sophix初始化
 */

public class SophixStubApplication extends SophixApplication {
    private final String TAG = "SophixStubApplication";

    @Override
    protected void attachBaseContext(Context base) {
        // MultiDex is installed before the patch library starts, so the classes it loads are
        // reachable.
        super.attachBaseContext(base);
        MultiDex.install(this);
        initSophix();
    }

    private void initSophix() {
        // Used as the version only when the package lookup throws.
        String appVersion = "0.0.0";
        try {
            appVersion = this.getPackageManager().getPackageInfo(this.getPackageName(),0).versionName;

        }catch (Exception e){
        }
        SophixManager.getInstance().setContext(this).setAppVersion(appVersion).setSecretMetaData(null, null, null).setEnableDebug(false).
                setEnableFullLog().setPatchLoadStatusStub(new PatchLoadStatusListener() {

                    @Override
                    public void onLoad(int mode, int code, String info, int handlePatchVersion) {
                        // Only these two codes are logged, and the messages name them; any other
                        // result is ignored.
                        if(code == 1){
                            Log.i(TAG,"sophix load patch success!");
                        }else if(code == 12){
                            Log.i(TAG,"sophix preload patch success. restart app to make effect.");
                        }
                    }
                }).initialize();

    }

    /**
     * Kept from shrinking because the library finds the real application class through this
     * annotation.
     */
    @Keep
    @SophixEntry(value = BaseApplication.class)
    static class RealApplicationStub{

    }
}
