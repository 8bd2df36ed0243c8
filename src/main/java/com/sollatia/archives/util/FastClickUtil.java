/*
 * Keeps one process-wide timestamp of the last call; because it starts at 0, the first call is
 * never counted as fast.
 */
package com.sollatia.archives.util;

public class FastClickUtil {
    private static final long INTERVAL = 1000;
    private static long lastClickTime;

    /**
     * True when called again within a second of the last call.
     */
    public static synchronized boolean isFastDoubleClick() {
        long now = System.currentTimeMillis();
        boolean fast = now - lastClickTime < INTERVAL;
        lastClickTime = now;
        return fast;
    }
}
