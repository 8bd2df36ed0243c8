/*
 * Wraps one SharedPreferences file chosen at init and stores values under the key constants
 * declared here. Each single-value put commits synchronously and returns whether the write
 * succeeded. The getters fall back to fixed defaults when a key is absent, and a map overload
 * writes several values in one commit.
 */
package com.sollatia.archives.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Set;

public class SpUtil {
    private static SpUtil spUtil;
    private SharedPreferences sp = null;

    public final static String TOKEN = "user_token";
    public final static String ACCOUNT_INFO = "account_info";
    public final static String IS_FIRST_LOGIN = "is_first_login";
    public final static String ID = "user_id";
    public final static String USER_SECURITY = "user_security";
    public final static String USER_ISWIFI = "user_iswifi";
    public final static String USERINFO = "user_info";
    public final static String USER_AVATAR = "user_avatar";
    public final static String USER_SYNC = "user_sync";
    public final static String USER_PHONE = "user_phone";
    public final static String USER_PLATFORM = "user_platform";
    public final static String USER_SPACE = "user_space";
    public final static String USER_TOTAL_SPACE = "user_total_space";
    public final static String USER_STATUS = "user_status";
    public final static String USER_TYPE = "user_type";
    public final static String USER_TYPE_NAME = "user_type_name";
    public final static String USER_LASTIP = "user_lastip";
    public final static String USER_CONTRACTS = "user_contracts";
    public final static String USER_ARCHIVESNUM = "archives_num";
    public final static String USER_CARD_NUM = "card_num";
    public final static String USER_PRIVATE_PASS = "user_private_pass";

    private SpUtil(Context context, String SpName, int model) {
        sp = context.getSharedPreferences(SpName, model);
    }

    /**
     * Each call builds a new wrapper and stores it in spUtil, replacing any earlier one; keep and
     * use the returned instance.
     */
    public static SpUtil init(Context context, String SpName, int model) {
        spUtil = new SpUtil(context, SpName, model);
        return spUtil;
    }

    /**
     * commit writes to disk before returning, so it blocks the calling thread, and it returns
     * false if the write failed.
     */
    public boolean put(String key, String value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    public boolean put(String key, boolean value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putBoolean(key, value);
        return editor.commit();
    }

    public boolean put(String key, float value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putFloat(key, value);
        return editor.commit();
    }

    public boolean put(String key, long value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putLong(key, value);
        return editor.commit();
    }

    public boolean put(String key, int value) {
        SharedPreferences.Editor editor = sp.edit();
        editor.putInt(key, value);
        return editor.commit();
    }

    public int getInt(String key) {
        return sp.getInt(key, 0);
    }

    /**
     * An absent key reads as true, not false.
     */
    public boolean getBoolean(String key) {
        return sp.getBoolean(key, true);
    }

    /**
     * A stored String is returned as is, and an absent key gives "". A value of another type makes
     * getString throw ClassCastException, and the int read below is tried instead, so a stored 42
     * becomes "42".
     */
    public String getString(String key) {
        try {
            return sp.getString(key, "");
        } catch (Exception ex) {
            // the value was stored as an int
        }
        return "" + sp.getInt(key, 0);
    }

    public float getFloat(String key) {
        return sp.getFloat(key, 0F);
    }

    public long getLong(String key) {
        return sp.getLong(key, 0L);
    }

    /**
     * A null or empty map does nothing. Every accepted value goes into one editor and one commit,
     * and that commit's result is dropped.
     */
    public void put(HashMap<String, Object> values) {
        if (values == null) {
            return;
        }

        if (values.size() > 0) {
            SharedPreferences.Editor editor = sp.edit();

            Set<String> keyset = values.keySet();
            Iterator<String> iterator = keyset.iterator();

            String key = null;
            Object obj = null;
            while (iterator.hasNext()) {
                key = iterator.next();
                obj = values.get(key);

                // Empty strings are skipped like unsupported types, so any existing value under
                // that key stays. A Double such as 1.5 also falls to the logged else branch.
                if (obj instanceof String && !TextUtils.isEmpty(obj + "")) {
                    editor.putString(key, (String) obj);

                } else if (obj instanceof Integer) {
                    editor.putInt(key, (Integer) obj);

                } else if (obj instanceof Boolean) {
                    editor.putBoolean(key, (Boolean) obj);

                } else if (obj instanceof Float) {
                    editor.putFloat(key, (Float) obj);

                } else if (obj instanceof Long) {
                    editor.putLong(key, (Long) obj);

                } else {
                    LogUtil.d("保存 >>" + "跳过了一些不属于 " + "string,int,boolean,float,long 类型的值." + "不支持的类型: " + key + "->" + obj);
                }
            }

            editor.commit();
        }
    }

    public boolean contains(String key) {
        return sp.contains(key);
    }

    /**
     * Removes every key in this preferences file, not only the constants above.
     */
    public void clear() {
        sp.edit().clear().commit();
    }
}
