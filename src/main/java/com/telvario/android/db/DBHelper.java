package com.telvario.android.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public class DBHelper {
	public static final String DATABASE_NAME = "hvailgpsdb_db";
	public static final int DATABASE_VERSION = 1;
	private static SQLiteDatabase sqlDB;

	/**
	 * 构造函数
	 */
	public DBHelper(Context context) {
	}

	/**
	 * Opens DATABASE_NAME in the app's database folder, the file the SQLite helpers share.
	 * GetDateBase() returns null until this runs.
	 */
	public static void CreateDatabase(Context context) {
		sqlDB = context.openOrCreateDatabase(DATABASE_NAME, Context.MODE_PRIVATE, null);
	}

	public static SQLiteDatabase GetDateBase() {
		return sqlDB;
	}

	/**
	 * Returns an int for a column found by name. The name must match a column in the cursor.
	 */
	public static int getIntCursorName(Cursor c, String colName) {
		return c.getInt(c.getColumnIndex(colName));
	}

	public static String getStrCursorName(Cursor c, String colName) {
		return c.getString(c.getColumnIndex(colName));
	}
}
