/*
 * Forwards each HTTP log message to LogUtil.json under the tag "log---".
 */
package com.sollatia.archives.api.support;

import com.sollatia.archives.util.LogUtil;

public class MyLog implements LoggingInterceptor.Logger {
    @Override
    public void log(String message) {
        LogUtil.json("log---", message);
    }
}
