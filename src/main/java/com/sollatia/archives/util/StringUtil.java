/*
 * Small conversions for paged requests: a ceiling division for the number of pages, and Gson
 * serialization of id lists.
 */
package com.sollatia.archives.util;

import com.google.gson.Gson;

import java.util.List;

public class StringUtil {

    /**
     * Page count: 23 items at limit 10 give 3 pages, 0 items give 0.
     */
    public static int getTotal(int total, int limit) {
        // (20 + 9) / 10 = 2, so an exact multiple gains no extra page.
        return (total + limit - 1) / limit;
    }

    /**
     * The ids as one JSON array, e.g. [12,15].
     */
    public static String getJson(List<Integer> ids) {
        return new Gson().toJson(ids);
    }
}
