/*
 * Mirrors the commandParm table of the shared database. The addCommand overloads swap its whole
 * contents for a new set of GPSCommandParm rows in one transaction, and the query methods map the
 * rows back, reading id as an integer and the other three columns as strings. All calls go through
 * the single writable handle kept from the constructor.
 */
package com.telvario.android.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telvario.factory.appString;
import com.telvario.model.GPSCommandParm;

import java.util.ArrayList;
import java.util.List;

public class SQLiteGPSCommandParm extends SQLiteOpenHelper {
	private SQLiteDatabase db;

	public SQLiteGPSCommandParm(Context context) {
		super(context, DBHelper.DATABASE_NAME, null, DBHelper.DATABASE_VERSION);
		db=getWritableDatabase();

		// Needed because onCreate only fires for whichever helper creates the shared database
		// file; a helper constructed later would otherwise find no commandParm table.
		onCreate(db);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE if not exists commandParm("
				+ "id,"
				+ "parmName,"
				+ "parmRegex,"
				+ "parmBody)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql = "DROP TABLE IF EXISTS commandParm";
		db.execSQL(sql);
		onCreate(db);
	}

	public void addCommand(List<GPSCommandParm> cmds) {
		if(!db.isOpen()){
			db=getWritableDatabase();
		}

		db.beginTransaction();
		// Deleting inside the transaction means a failed insert restores the previous rows instead
		// of leaving the table empty.
		clear();
		try {
			for (GPSCommandParm cmd : cmds) {
				// The insert names no columns, so the argument order must match the column order
				// in onCreate.
				db.execSQL(
						"INSERT INTO commandParm VALUES(?,?,?,?)",
						new Object[] {cmd.getId(),
								cmd.getParmName(),
								cmd.getParmRegex(),
								cmd.getParmBody()});
			}
			db.setTransactionSuccessful();
		} catch (android.database.SQLException e) {
			// the transaction is not marked successful and gets rolled back
		} finally {
			db.endTransaction();
		}
	}
	public void addCommand(GPSCommandParm[] cmds) {
		if(!db.isOpen()){
			db=getWritableDatabase();
		}

		db.beginTransaction();
		clear();
		try {
			for (GPSCommandParm cmd : cmds) {
				db.execSQL(
						"INSERT INTO commandParm VALUES(?,?,?,?)",
						new Object[] {cmd.getId(),
								cmd.getParmName(),
								cmd.getParmRegex(),
								cmd.getParmBody()});
			}
			db.setTransactionSuccessful();
		} catch (android.database.SQLException e) {
			// the transaction is not marked successful and gets rolled back
		} finally {
			db.endTransaction();
		}

	}

	public List<GPSCommandParm> query() {
		ArrayList<GPSCommandParm> gcas = new ArrayList<GPSCommandParm>();
		try {
			Cursor c = queryTheCursor("SELECT * FROM commandParm");
			while (c.moveToNext()) {
				gcas.add(_get(c));
			}
			c.close();
			return gcas;
		} catch (Exception e) {
			e.printStackTrace();
			// null signals a failed read, unlike an empty list, which means the table has no rows.
			return null;
		}
	}
	public List<GPSCommandParm> query(List<Integer> ids) {
		ArrayList<GPSCommandParm> gcas = new ArrayList<GPSCommandParm>();
		try {
			// ids [3, 7] go in as the numbers they were stored as, producing "id in (3,7)".
			Cursor c = queryTheCursor(String.format(
					"SELECT * FROM commandParm where id in (%s)", appString
							.join(",", ids.toArray())));
			while (c.moveToNext()) {
				gcas.add(_get(c));
			}
			c.close();
			return gcas;
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	public void clear() {
		String sql = "DELETE FROM commandParm";
		db.execSQL(sql);
	}

	/**
	 * Runs raw SQL with no bind arguments; the caller owns the returned cursor and must close it.
	 */
	public Cursor queryTheCursor(String querySting) {

		return db.rawQuery(querySting, null);
	}

	private GPSCommandParm _get(Cursor c) {
		final GPSCommandParm cmd = new GPSCommandParm();
		// Columns are looked up by name, so changing the column order affects only the inserts,
		// not this mapping.
		cmd.setId(DBHelper.getIntCursorName(c, "id"));

		cmd.setParmName(DBHelper.getStrCursorName(c, "parmName"));

		cmd.setParmRegex(DBHelper.getStrCursorName(c, "parmRegex"));

		cmd.setParmBody(DBHelper.getStrCursorName(c, "parmBody"));
		return cmd;
	}

}
