/*
 * Reads an asset file as UTF-8 text and parses JSON into a given class with Gson.
 */
package com.sollatia.archives.util;

import android.content.Context;
import android.content.res.AssetManager;

import com.google.gson.Gson;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class LocalJsonResolutionUtils {


    public static String getJson(Context context, String fileName) {
        StringBuilder stringBuilder = new StringBuilder();
        AssetManager assetManager = context.getAssets();
        try (BufferedReader bf = new BufferedReader(new InputStreamReader(
                assetManager.open(fileName), "utf-8"))) {
            String line;
            while ((line = bf.readLine()) != null) {
                // readLine drops line breaks, so lines are joined with nothing between them, which
                // JSON tolerates.
                stringBuilder.append(line);
            }
        } catch (Exception e) {
            e.printStackTrace();
            LogUtil.i("地区数据", e.toString());
        }
        return stringBuilder.toString();
    }

    public static <T> T JsonToObject(String result, Class<T> c) {
        return new Gson().fromJson(result, c);
    }

}
