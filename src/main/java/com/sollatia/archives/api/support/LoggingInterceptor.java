/*
 * Declares only a one-method Logger callback that takes a message string.
 */
package com.sollatia.archives.api.support;

/**
 * Holds the Logger that MyLog implements.
 */
public class LoggingInterceptor {

    public interface Logger {
        void log(String message);
    }
}
