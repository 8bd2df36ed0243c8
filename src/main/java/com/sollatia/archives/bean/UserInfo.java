/*
 * Keeps one cached UserInfo per application context, filled from the user_info preferences file by
 * load and written back in one batch by save. Callers change fields through setters on the object
 * that getInstance returns and must then call save. Otherwise the change is lost once the context
 * changes or the process restarts. logout wipes the file and reloads, which leaves an instance
 * whose isLogin is false.
 */
package com.sollatia.archives.bean;

import android.content.Context;
import android.text.TextUtils;

import com.sollatia.archives.util.SpUtil;

import java.util.HashMap;

/**
 * The logged-in account, kept in memory and in SharedPreferences under SpUtil's keys. It is
 * loaded again when the application context changes.
 */
public class UserInfo {
    /**
     * Every preference read and write goes to this one private file, and logout clears every key
     * in it.
     */
    private static final String SP_NAME = "user_info";
    /**
     * Replaced whenever getInstance sees a different application context, which discards setter
     * changes not yet saved.
     */
    private static UserInfo instance;

    /**
     * Kept only so that getInstance can compare it with the caller's application context.
     */
    private Context appContext;
    private String token;
    private int id;
    private String phone;
    private String avatar;
    private String platform;
    private String lastip;
    private int status;
    private int user_type;
    private String type_name;
    private String created_at;
    private String use_space;
    private String total_space;
    private int is_security;
    private int archives_num;
    private int addressBook_num;
    private int is_synchronize;
    private String privacy_pw;
    private String card_num;
    private boolean wifi;

    /**
     * Normalizing to the application context lets activities and services share one instance. A
     * different context object triggers a reload from preferences, and synchronized keeps the
     * check and the replacement together.
     */
    public static synchronized UserInfo getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.appContext != app) {
            instance = load(app);
        }
        return instance;
    }

    /**
     * Every read and write goes through here, so all of them use the same file name and private
     * mode.
     */
    private static SpUtil sp(Context context) {
        return SpUtil.init(context, SP_NAME, Context.MODE_PRIVATE);
    }

    /**
     * Builds a fresh instance from stored values, where each field gets whatever SpUtil returns
     * for its key. After logout has cleared the file, the fields therefore hold SpUtil's values
     * for missing keys.
     */
    private static UserInfo load(Context app) {
        SpUtil sp = sp(app);
        UserInfo info = new UserInfo();
        // Recording the context here is what lets getInstance notice a context change.
        info.appContext = app;
        info.token = sp.getString(SpUtil.TOKEN);
        info.id = sp.getInt(SpUtil.ID);
        info.phone = sp.getString(SpUtil.USER_PHONE);
        info.avatar = sp.getString(SpUtil.USER_AVATAR);
        info.platform = sp.getString(SpUtil.USER_PLATFORM);
        info.lastip = sp.getString(SpUtil.USER_LASTIP);
        info.status = sp.getInt(SpUtil.USER_STATUS);
        info.user_type = sp.getInt(SpUtil.USER_TYPE);
        info.type_name = sp.getString(SpUtil.USER_TYPE_NAME);
        info.use_space = sp.getString(SpUtil.USER_SPACE);
        info.total_space = sp.getString(SpUtil.USER_TOTAL_SPACE);
        info.is_security = sp.getInt(SpUtil.USER_SECURITY);
        info.archives_num = sp.getInt(SpUtil.USER_ARCHIVESNUM);
        info.addressBook_num = sp.getInt(SpUtil.USER_CONTRACTS);
        info.is_synchronize = sp.getInt(SpUtil.USER_SYNC);
        info.privacy_pw = sp.getString(SpUtil.USER_PRIVATE_PASS);
        info.card_num = sp.getString(SpUtil.USER_CARD_NUM);
        info.wifi = sp.getBoolean(SpUtil.USER_ISWIFI);
        return info;
    }

    /**
     * Saves the instance that getInstance returns for this context, so edit and save through the
     * same application context.
     */
    public static void save(Context context) {
        UserInfo info = getInstance(context);
        // Strings, ints and the boolean share one map, which is handed to SpUtil in a single put.
        HashMap<String, Object> values = new HashMap<>();
        values.put(SpUtil.TOKEN, info.token);
        values.put(SpUtil.ID, info.id);
        values.put(SpUtil.USER_PHONE, info.phone);
        values.put(SpUtil.USER_AVATAR, info.avatar);
        values.put(SpUtil.USER_PLATFORM, info.platform);
        values.put(SpUtil.USER_LASTIP, info.lastip);
        values.put(SpUtil.USER_STATUS, info.status);
        values.put(SpUtil.USER_TYPE, info.user_type);
        values.put(SpUtil.USER_TYPE_NAME, info.type_name);
        values.put(SpUtil.USER_SPACE, info.use_space);
        values.put(SpUtil.USER_TOTAL_SPACE, info.total_space);
        values.put(SpUtil.USER_SECURITY, info.is_security);
        values.put(SpUtil.USER_ARCHIVESNUM, info.archives_num);
        values.put(SpUtil.USER_CONTRACTS, info.addressBook_num);
        values.put(SpUtil.USER_SYNC, info.is_synchronize);
        values.put(SpUtil.USER_PRIVATE_PASS, info.privacy_pw);
        values.put(SpUtil.USER_CARD_NUM, info.card_num);
        values.put(SpUtil.USER_ISWIFI, info.wifi);
        sp(context).put(values);
    }

    /**
     * Forgets the account here and in SharedPreferences.
     */
    public static synchronized void logout(Context context) {
        // Clearing before reloading means the new instance holds no stored values. Only the static
        // reference is replaced, so objects that callers still hold keep the previous account's
        // data.
        sp(context).clear();
        instance = load(context.getApplicationContext());
    }

    public boolean isLogin() {
        // Login is judged by the token alone: TextUtils.isEmpty treats both null and "" as logged
        // out, and id or phone are never checked.
        return !TextUtils.isEmpty(token);
    }

    public String getToken() {
        return token;
    }

    /**
     * Like every setter here, this changes memory only; call save to persist it.
     */
    public void setToken(String token) {
        this.token = token;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public void setLastip(String lastip) {
        this.lastip = lastip;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public void setUser_type(int user_type) {
        this.user_type = user_type;
    }

    public void setType_name(String type_name) {
        this.type_name = type_name;
    }

    public void setCreated_at(String created_at) {
        this.created_at = created_at;
    }

    public void setUse_space(String use_space) {
        this.use_space = use_space;
    }

    public void setTotal_space(String total_space) {
        this.total_space = total_space;
    }

    public int getIs_security() {
        return is_security;
    }

    public void setIs_security(int is_security) {
        this.is_security = is_security;
    }

    public int getArchives_num() {
        return archives_num;
    }

    public void setArchives_num(int archives_num) {
        this.archives_num = archives_num;
    }

    public int getAddressBook_num() {
        return addressBook_num;
    }

    public void setAddressBook_num(int addressBook_num) {
        this.addressBook_num = addressBook_num;
    }

    public int getIs_synchronize() {
        return is_synchronize;
    }

    public void setIs_synchronize(int is_synchronize) {
        this.is_synchronize = is_synchronize;
    }

    public String getPrivacy_pw() {
        return privacy_pw;
    }

    public void setPrivacy_pw(String privacy_pw) {
        this.privacy_pw = privacy_pw;
    }

    public void setCard_num(String card_num) {
        this.card_num = card_num;
    }

    public boolean isWifi() {
        return wifi;
    }

    public void setWifi(boolean wifi) {
        this.wifi = wifi;
    }
}
