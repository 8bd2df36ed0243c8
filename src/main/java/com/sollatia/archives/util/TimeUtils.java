/*
 * Formats epoch milliseconds as a date and time to the second, in the device's default time zone.
 */
package com.sollatia.archives.util;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class TimeUtils {

    public static String getYYMMSSTime(long millis) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }
}
