/*
 * Shared keys and codes: the login-state intent extra and the status texts that transfer rows
 * store and DownLoadDBManager's queries match against.
 */
package com.sollatia.archives.common;

public class Constant {
    /**
     * Intent extra key read by MainActivity; LOGIN_STATE_01 means the session was lost.
     */
    public static final String LOGIN_STATE = "login_state";
    public static final int LOGIN_STATE_01 = 1;

    /**
     * downloadStatus values of the transfer rows. "0" is a failed upload.
     */
    public static final String STATUS_UPLOAD_FAILED = "0";
    /**
     * Statuses are stored and compared as text, so writers must use these exact strings.
     */
    public static final String STATUS_DOWNLOAD_FAILED = "1";
    public static final String STATUS_DONWLOAD_ING = "2";
    public static final String STATUS_UPLOAD_ING = "3";
    public static final String STATUS_DONWLOAD_COM = "完成";
}
