/*
 * Declares one static method that takes an image path, a title and content text.
 */
package com.sollatia.archives.util;

public class ShareUtil {


    public static void shareImage(String imgPath, String title, String content) {
    }

}
