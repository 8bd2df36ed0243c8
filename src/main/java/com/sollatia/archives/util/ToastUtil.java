/*
 * remind and error differ only in how long the toast stays; both go through show, which uses the
 * application instance, so no activity needs to be alive.
 */
package com.sollatia.archives.util;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import com.sollatia.archives.application.BaseApplication;

/**
 * Toasts with the application context, from any thread.
 */
public class ToastUtil {

    public static void remind(String message) {
        show(message, Toast.LENGTH_SHORT);
    }

    public static void error(String message) {
        show(message, Toast.LENGTH_LONG);
    }

    private static void show(String message, int duration) {
        Runnable toast = () -> Toast.makeText(BaseApplication.getInstance(), message, duration).show();
        // Toasts must be made on a looper thread, so calls from other threads are posted to the
        // main looper instead of running at once.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            toast.run();
        } else {
            new Handler(Looper.getMainLooper()).post(toast);
        }
    }
}
