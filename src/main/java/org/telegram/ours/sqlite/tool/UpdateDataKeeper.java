/*
 * Keeps update download records through Android's SQLite API. saveDownloadInfo upserts one row per
 * taskID, query rebuilds records from rows ordered by the id column, and deleteDownloadInfo
 * removes a task's row. Each call opens and closes the database with try-with-resources while it
 * holds the class-wide lock.
 */
package org.telegram.ours.sqlite.tool;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;

import org.telegram.ours.sqlite.bean.SQLUpdateDownloadInfo;

/**
 * The saved update downloads, a row per task in UpdateDataSQLiteHelper's table, sizes as text.
 * Downloads save from their own threads, so one lock covers every keeper.
 */
public class UpdateDataKeeper {
    /**
     * Each keeper builds its own helper, so the class-wide lock, not the helper, keeps the work of
     * different keepers apart.
     */
    private final UpdateDataSQLiteHelper helper;

    public UpdateDataKeeper(Context context) {
        helper = new UpdateDataSQLiteHelper(context);
    }

    // Updates the task's row, or adds it when there is none.
    public void saveDownloadInfo(SQLUpdateDownloadInfo info) {
        // Values are gathered outside the lock, so only the database work runs while the lock is
        // held.
        ContentValues values = new ContentValues();
        values.put("taskID", info.getTaskID());
        values.put("url", info.getUrl());
        values.put("filePath", info.getFilePath());
        values.put("fileName", info.getFileName());
        // Sizes are written as text, so 2048 is stored as the string 2048, and query parses it
        // back.
        values.put("fileSize", String.valueOf(info.getFileSize()));
        values.put("downloadSize", String.valueOf(info.getDownloadSize()));
        synchronized (UpdateDataKeeper.class) {
            try (SQLiteDatabase db = helper.getWritableDatabase()) {
                // update returns the number of rows changed, and 0 means the task is new, so it is
                // inserted. Doing both under one lock stops two saving threads of this process
                // from both inserting the same task.
                if (db.update(UpdateDataSQLiteHelper.TABLE_NAME, values, "taskID = ?", new String[]{info.getTaskID()}) == 0) {
                    db.insert(UpdateDataSQLiteHelper.TABLE_NAME, null, values);
                }
            }
        }
    }

    public ArrayList<SQLUpdateDownloadInfo> getAllDownloadInfo() {
        // A null selection and null arguments select every row, and an empty table gives an empty
        // list.
        return query(null, null);
    }

    // The table has no user column: the saved id is a task's.
    public ArrayList<SQLUpdateDownloadInfo> getUserDownloadInfo(String taskID) {
        // Returns an empty list when no row has that taskID.
        return query("taskID = ?", new String[]{taskID});
    }

    public void deleteDownloadInfo(String taskID) {
        synchronized (UpdateDataKeeper.class) {
            try (SQLiteDatabase db = helper.getWritableDatabase()) {
                db.delete(UpdateDataSQLiteHelper.TABLE_NAME, "taskID = ?", new String[]{taskID});
            }
        }
    }

    /**
     * getColumnIndexOrThrow throws if a column is missing, and Long.parseLong throws
     * NumberFormatException on a size that is not decimal text.
     */
    private ArrayList<SQLUpdateDownloadInfo> query(String selection, String[] args) {
        ArrayList<SQLUpdateDownloadInfo> list = new ArrayList<>();
        synchronized (UpdateDataKeeper.class) {
            try (SQLiteDatabase db = helper.getWritableDatabase();
                 Cursor cursor = db.query(UpdateDataSQLiteHelper.TABLE_NAME, null, selection, args, null, null, "id")) {
                while (cursor.moveToNext()) {
                    SQLUpdateDownloadInfo info = new SQLUpdateDownloadInfo();
                    info.setTaskID(cursor.getString(cursor.getColumnIndexOrThrow("taskID")));
                    info.setUrl(cursor.getString(cursor.getColumnIndexOrThrow("url")));
                    info.setFilePath(cursor.getString(cursor.getColumnIndexOrThrow("filePath")));
                    info.setFileName(cursor.getString(cursor.getColumnIndexOrThrow("fileName")));
                    info.setFileSize(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("fileSize"))));
                    info.setDownloadSize(Long.parseLong(cursor.getString(cursor.getColumnIndexOrThrow("downloadSize"))));
                    list.add(info);
                }
            }
        }
        return list;
    }
}
