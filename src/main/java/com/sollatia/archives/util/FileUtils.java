/*
 * Names the app's fixed picture file in its private files directory and splits file names at their
 * last dot.
 */
package com.sollatia.archives.util;

import android.content.Context;

import java.io.File;

public class FileUtils {

    /**
     * The one file the ID-card camera writes and the recognition reads.
     */
    public static File getSaveFile(Context context) {
        return new File(context.getFilesDir(), "pic.jpg");
    }

    /**
     * "a1234.jpg" gives "a1234".
     */
    public static String getFileNameNoFormat(String fileName) {
        int dot = fileName.lastIndexOf('.');
        // With no dot the whole name comes back; "a.b.jpg" gives "a.b", since only the last dot
        // counts.
        return dot < 0 ? fileName : fileName.substring(0, dot);
    }

    /**
     * The extension without the dot, in lower case; "" when there is none.
     */
    public static String getFileFormat(String path) {
        int dot = path.lastIndexOf('.');
        return dot < 0 ? "" : path.substring(dot + 1).toLowerCase();
    }
}
