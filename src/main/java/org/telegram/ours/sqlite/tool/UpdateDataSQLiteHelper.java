/*
 * Opens the version-1 SQLite database that stores update download records, and creates its single
 * table the first time the database is opened. The table name is a static field chosen from the
 * build flavor in the first constructor, and onCreate reads it, so that constructor must run
 * before the table is created.
 */
package org.telegram.ours.sqlite.tool;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.telegram.messenger.regular.BuildConfig;

/**
 * 升级的下载列表数据库帮助类
 */
public class UpdateDataSQLiteHelper extends SQLiteOpenHelper {
	/**
	 * 数据库名称
	 */
	private static final String DataBaseName = "updatefiledownloader";
	/**
	 * 表名
	 */
	public static String TABLE_NAME;
	/**
	 * 数据库版本
	 */
	private static final int mVersion = 1;

	private static SQLiteDatabase.CursorFactory cursorFactory = null;

	public UpdateDataSQLiteHelper(Context context) {
		// TABLE_NAME is static and shared by every helper in the process, so each construction
		// overwrites it with the flavor-based name.
		super(context, DataBaseName, cursorFactory, mVersion);
		// The flavor is "tg202404", so TABLE_NAME always becomes "downloadinfo_tg202404".
		// TABLE_NAME is static and stays null until a helper is built with this constructor.
		if (BuildConfig.FLAVOR.equals("tgpro")) {
			TABLE_NAME = "downloadinfo_tgpro";
		} else if (BuildConfig.FLAVOR.equals("tgcn")) {
			TABLE_NAME = "downloadinfo_tgcn";
		}else if (BuildConfig.FLAVOR.equals("tgcn2")) {
			TABLE_NAME = "downloadinfo_tgcn2";
		}else if (BuildConfig.FLAVOR.equals("tgcn3")) {
			TABLE_NAME = "downloadinfo_tgcn3";
		}else if (BuildConfig.FLAVOR.equals("cns1")) {
			TABLE_NAME = "downloadinfo_cns1";
		}else if (BuildConfig.FLAVOR.equals("cnmix")) {
			TABLE_NAME = "downloadinfo_cnmix";
		}else if (BuildConfig.FLAVOR.equals("tg202403")) {
			TABLE_NAME = "downloadinfo_tg202403";
		} else if (BuildConfig.FLAVOR.equals("tg202404")){
			TABLE_NAME = "downloadinfo_tg202404";
		} else {
			// Any flavor not listed above gets the same table name as tg202404.
			TABLE_NAME = "downloadinfo_tg202404";
		}
	}

	/**
	 * This constructor leaves TABLE_NAME as it is, so onCreate depends on the flavor-based
	 * constructor having run earlier.
	 */
	public UpdateDataSQLiteHelper(Context context, String name,
                                  SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// All columns except the autoincrement id are VARCHAR, so sizes are stored as text, and IF
		// NOT EXISTS makes a repeated call harmless.
		String sql = "CREATE TABLE IF NOT EXISTS " + TABLE_NAME
				+ " (id INTEGER PRIMARY KEY  AUTOINCREMENT  NOT NULL , "
				+ "taskID VARCHAR, url VARCHAR, filePath VARCHAR, fileName VARCHAR, "
				+ "fileSize VARCHAR, downloadSize VARCHAR )";
		db.execSQL(sql);
	}

	@Override
	public void onOpen(SQLiteDatabase db) {
		super.onOpen(db);
	}

	/**
	 * mVersion stays 1, so this is not called yet, and raising the version without adding code
	 * here leaves the existing table unchanged.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
