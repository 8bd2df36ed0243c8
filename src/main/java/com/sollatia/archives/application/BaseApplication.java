/*
 * Keeps the running Application in a static field so code without a Context can reach it.
 */
package com.sollatia.archives.application;

import android.app.Application;

/**
 * The real application. SophixStubApplication hands the process to it through @SophixEntry.
 */
public class BaseApplication extends Application {

    private static BaseApplication instance;

    /**
     * Returns null until onCreate has run.
     */
    public static BaseApplication getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
