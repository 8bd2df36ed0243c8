// Stand-in for the Sophix hot-fix SDK (com.taobao.sophix), which no registry serves.
// The application the manifest names. When its base context is attached it creates the real
// application (the class named by @SophixEntry on a nested class of the subclass) and attaches
// the same base context to it; onCreate is forwarded to it.
package com.taobao.sophix;

import android.app.Application;
import android.content.Context;

import java.lang.reflect.Method;

public class SophixApplication extends Application {
    private Application realApplication;

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        Class<?> entry = findEntry();
        if (entry != null) {
            realApplication = create(entry, base);
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        if (realApplication != null) {
            realApplication.onCreate();
        }
    }

    private Class<?> findEntry() {
        for (Class<?> type = getClass(); type != SophixApplication.class; type = type.getSuperclass()) {
            for (Class<?> nested : type.getDeclaredClasses()) {
                SophixEntry entry = nested.getAnnotation(SophixEntry.class);
                if (entry != null) {
                    return entry.value();
                }
            }
        }
        return null;
    }

    private static Application create(Class<?> type, Context base) {
        try {
            Application application = (Application) type.getDeclaredConstructor().newInstance();
            Method attach = Application.class.getDeclaredMethod("attach", Context.class);
            attach.setAccessible(true);
            attach.invoke(application, base);
            return application;
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot start the application " + type.getName(), e);
        }
    }
}
