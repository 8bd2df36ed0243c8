/*
 * Returns the device's model name as the platform reports it.
 */
package com.sollatia.archives.util;

import android.os.Build;

public class SystemUtil {

    public static String getSystemModel() {
        return Build.MODEL;
    }
}
