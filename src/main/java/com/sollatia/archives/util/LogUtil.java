/*
 * Thin static wrappers pass tags, messages, throwables and JSON straight to JLog at each level,
 * plus a helper that splits long debug output.
 */
package com.sollatia.archives.util;

import android.support.annotation.NonNull;

import com.jiongbull.jlog.JLog;

public class LogUtil {

    public static void i(String message) {
        JLog.i(message);
    }

    public static void i(String tag, String message) {
        JLog.i(tag, message);
    }


    public static void d(String message) {
        JLog.d(message);
    }


    public static void d(String tag, String message) {
        JLog.d(tag, message);
    }



    public static void w(String message) {
        JLog.w(message);
    }

    public static void w(String tag, String message) {
        JLog.w(tag, message);
    }



    public static void v(String message) {
        JLog.v(message);
    }

    public static void v(String tag, String message) {
        JLog.v(tag, message);
    }




    public static void e(String message) {
        JLog.e(message);
    }

    public static void e(String tag, String message, Throwable throwable) {
        // Reorders the arguments so that JLog receives the throwable before the message.
        JLog.e(tag, throwable, message);
    }

    public static void e(Throwable throwable, String message) {
        JLog.e(throwable, message);
    }


    public static void e(String tag, @NonNull String message) {
        JLog.e(tag, message);
    }

    public static void e(String message, @NonNull Throwable throwable) {
        JLog.e(message, throwable);
    }

    public static void e(@NonNull Throwable throwable) {
        JLog.e(throwable);
    }


    public static void json(String json) {
        JLog.json(json);
    }

    public static void json(String tag, String json) {
        JLog.json(tag, json);
    }


    // Logs long messages in 4000-character segments, each labelled with its start offset.
    public static void dd(String TAG, String msg) {
        // msg must not be null. A 9000-character message logs three segments labelled 0, 4000 and
        // 8000, covering 0-4000, 4000-8000 and 8000-9000; 4000 characters or fewer go out as one
        // entry.
        if (msg.length() > 4000) {
            int end;
            for (int start = 0; start < msg.length(); start = end) {
                end = start + 4000;
                // The last segment is cut at the string's end, so substring never runs past it.
                if (end < msg.length()) {
                    d("segment " + start, msg.substring(start, end));
                } else {
                    d("segment " + start, msg.substring(start, msg.length()));
                }
            }
        } else {
            d("segments ", msg);
        }
    }



    public static void de(String tag, @NonNull String message) {
    }

    public static void de(String tag, @NonNull Throwable throwable) {
    }


}
