/*
 * Builds every web page address from one base. The fields are static final, so the property is
 * read once when the class loads, and later changes to it have no effect.
 */
package com.sollatia.archives.common;

/**
 * The server address comes from the system property archives.server (loopback by default).
 */
public class UrlConfig {
    public static final String BASE_URL = System.getProperty("archives.server", "http://127.0.0.1:8080/");
    public static final String NEWS_IMAGE_URL = BASE_URL;
    public static final String NEWS_DETAIL_URL = BASE_URL + "h5/article?from=app";
    public static final String AGREEMENT_URL = BASE_URL + "h5/agreement";
    public static final String PRIVILEGE_URL = BASE_URL + "h5/privilege";
    public static final String ARCHIVES_URL = BASE_URL + "h5/archives";
    /**
     * Ends with url= so that callers can append the video address; nothing here encodes that
     * address.
     */
    public static final String VIDEO_URL = BASE_URL + "h5/video?url=";
}
