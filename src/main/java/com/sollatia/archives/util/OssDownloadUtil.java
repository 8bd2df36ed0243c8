/*
 * Declares a class with no fields or methods.
 */
package com.sollatia.archives.util;

public class OssDownloadUtil {

}
