/*
 * Keeps one SQLiteOpenHelper per application context over a single transfer table. Callers insert
 * a row while a file moves, then update its status or delete it, keyed by the id that
 * insertDownloadBean writes back into the bean. Queries filter by phone and downloadStatus, and
 * every public method is synchronized on the helper.
 */
package com.sollatia.archives.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.sollatia.archives.bean.db.DownloadDateBean;
import com.sollatia.archives.common.Constant;

import java.util.ArrayList;
import java.util.List;

/**
 * The transfer rows (downloads and uploads) in SQLite. Uploads carry the status "3" or "0".
 */
public class DownLoadDBManager extends SQLiteOpenHelper {
    private static final String TABLE = "transfer";
    /**
     * Drives the CREATE TABLE in onCreate. The values and query methods name the same columns, so
     * a new column has to be added there too. onCreate runs only when the database file is first
     * created.
     */
    private static final String[] COLUMNS = {"fileName", "fileTitle", "phone", "fileUrl", "filePath",
            "fileSize", "downloadTime", "downloadStatus", "type", "pid"};
    private static DownLoadDBManager instance;
    private final Context appContext;

    private DownLoadDBManager(Context appContext) {
        super(appContext, "download.db", null, 1);
        this.appContext = appContext;
    }

    /**
     * One helper per application context.
     */
    public static synchronized DownLoadDBManager getInstance(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.appContext != app) {
            instance = new DownLoadDBManager(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Example: with the ten COLUMNS this builds CREATE TABLE transfer (id INTEGER PRIMARY KEY
        // AUTOINCREMENT, fileName TEXT, …, pid TEXT), so every value column is TEXT.
        StringBuilder sql = new StringBuilder("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (String column : COLUMNS) {
            sql.append(", ").append(column).append(" TEXT");
        }
        db.execSQL(sql.append(")").toString());
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Always adds a new row and writes its key back into the bean.
     */
    public synchronized void insertDownloadBean(DownloadDateBean bean) {
        // insert returns the new row id, or -1 on error. That value becomes the bean's id, which
        // later update and delete calls use to find the row.
        bean.setId(getWritableDatabase().insert(TABLE, null, values(bean)));
    }

    public synchronized void updateDownloadInfo(DownloadDateBean bean) {
        // Rewrites every column from the bean, not just the status, for the row with the bean's
        // id.
        getWritableDatabase().update(TABLE, values(bean), "id = ?", new String[]{"" + bean.getId()});
    }

    public synchronized void deleteDownloadInfo(DownloadDateBean bean) {
        getWritableDatabase().delete(TABLE, "id = ?", new String[]{"" + bean.getId()});
    }

    /**
     * Each delete runs as its own statement, not inside one transaction. The outer lock is
     * reentrant, so it holds other callers off until the whole list is done.
     */
    public synchronized void deleteDownloadInfo(List<DownloadDateBean> beans) {
        for (DownloadDateBean bean : beans) {
            deleteDownloadInfo(bean);
        }
    }

    /**
     * The download rows of one user, newest first.
     */
    public synchronized List<DownloadDateBean> queryAllDownload(String phone) {
        // Excludes the two upload statuses, so failed downloads ("1"), running downloads ("2") and
        // finished ones are returned. The three arguments bind in order to the placeholders.
        return query("phone = ? AND downloadStatus NOT IN (?, ?)",
                phone, Constant.STATUS_UPLOAD_FAILED, Constant.STATUS_UPLOAD_ING);
    }

    /**
     * The unfinished uploads and downloads of one user, newest first.
     */
    public synchronized List<DownloadDateBean> queryTransfer(String phone) {
        // Matches everything not yet complete, failed uploads included. A row with a NULL status
        // is left out, because != against NULL is never true in SQL.
        return query("phone = ? AND downloadStatus != ?", phone, Constant.STATUS_DONWLOAD_COM);
    }

    private List<DownloadDateBean> query(String selection, String... args) {
        List<DownloadDateBean> list = new ArrayList<>();
        // try-with-resources closes the cursor even if a column lookup throws. Sorting by id DESC
        // puts the newest rows first, since AUTOINCREMENT ids only grow.
        try (Cursor cursor = getReadableDatabase().query(TABLE, null, selection, args, null, null, "id DESC")) {
            while (cursor.moveToNext()) {
                DownloadDateBean bean = new DownloadDateBean();
                bean.setId(cursor.getLong(cursor.getColumnIndexOrThrow("id")));
                bean.setFileName(text(cursor, "fileName"));
                bean.setFileTitle(text(cursor, "fileTitle"));
                bean.setPhone(text(cursor, "phone"));
                bean.setFileUrl(text(cursor, "fileUrl"));
                bean.setFilePath(text(cursor, "filePath"));
                bean.setFileSize(text(cursor, "fileSize"));
                bean.setDownloadTime(text(cursor, "downloadTime"));
                bean.setDownloadStatus(text(cursor, "downloadStatus"));
                bean.setType(text(cursor, "type"));
                bean.setPid(text(cursor, "pid"));
                list.add(bean);
            }
        }
        return list;
    }

    private static String text(Cursor cursor, String column) {
        // getColumnIndexOrThrow fails on a misspelled column name instead of reading index -1.
        return cursor.getString(cursor.getColumnIndexOrThrow(column));
    }

    private static ContentValues values(DownloadDateBean bean) {
        ContentValues values = new ContentValues();
        values.put("fileName", bean.getFileName());
        values.put("fileTitle", bean.getFileTitle());
        values.put("phone", bean.getPhone());
        values.put("fileUrl", bean.getFileUrl());
        values.put("filePath", bean.getFilePath());
        values.put("fileSize", bean.getFileSize());
        values.put("downloadTime", bean.getDownloadTime());
        values.put("downloadStatus", bean.getDownloadStatus());
        values.put("type", bean.getType());
        values.put("pid", bean.getPid());
        return values;
    }
}
