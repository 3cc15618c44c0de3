/*
 * Keeps the list of GPS commands in a command table of the shared app database and reads them back
 * as GPSCommand objects: all of them, by type id, or by a set of ids. As with the client helper,
 * the constructor opens a writable connection and creates the table if it is missing. Each
 * addCommand replaces the whole table's contents. Each query returns an empty list when nothing
 * matches, but null when reading throws.
 */
package com.telvario.android.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telvario.factory.appString;
import com.telvario.model.GPSCommand;

import java.util.ArrayList;
import java.util.List;

public class SQLiteGPSCommand extends SQLiteOpenHelper {

	private SQLiteDatabase db = null;

	public SQLiteGPSCommand(Context context) {
		super(context, DBHelper.DATABASE_NAME, null, DBHelper.DATABASE_VERSION);

		db = getWritableDatabase();
		// The direct call creates this table even when another helper already created the shared
		// database file, in which case the framework would skip onCreate.
		onCreate(db);

	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE if not exists command(" + "Id INTEGER," + "Typeid INTEGER," + "Name text,"
				+ "ComCode text," + "Parmsid INTEGER," + "ParmsDelimiter text," + "Descript text" + ")";
		db.execSQL(sql);

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql = "DROP TABLE IF EXISTS command";
		db.execSQL(sql);
		onCreate(db);
	}

	public void addCommand(List<GPSCommand> cmds) {
		if (!db.isOpen()) {
			db = getWritableDatabase();
		}

		db.beginTransaction();

		// Deleting inside the transaction makes the new list a full replacement. If an insert
		// throws a SQLException, the rollback restores the deleted rows as well.
		clear();

		try {

			for (GPSCommand cmd : cmds) {
				// Values are positional and follow the column order in onCreate.
				db.execSQL("INSERT INTO command VALUES(?,?,?,?,?,?,?)",
						new Object[] { cmd.getId(), cmd.getTypeid(), cmd.getName(), cmd.getComCode(), cmd.getParmsid(),
								cmd.getParmsDelimiter(), cmd.getDescript() });

			}

			db.setTransactionSuccessful();

		} catch (SQLException e) {

		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Does the same full replacement as the list form, for an array.
	 */
	public void addCommand(GPSCommand[] cms) {

		if (!db.isOpen()) {
			db = getWritableDatabase();
		}

		db.beginTransaction();

		clear();

		try {

			for (GPSCommand cmd : cms) {
				db.execSQL("INSERT INTO command VALUES(?,?,?,?,?,?,?)",
						new Object[] { cmd.getId(), cmd.getTypeid(), cmd.getName(), cmd.getComCode(), cmd.getParmsid(),
								cmd.getParmsDelimiter(), cmd.getDescript() });

			}

			db.setTransactionSuccessful();

		} catch (SQLException e) {

		} finally {
			db.endTransaction();
		}

	}

	public List<GPSCommand> query() {

		try {

			ArrayList<GPSCommand> list = new ArrayList<GPSCommand>();
			Cursor c = queryTheCursor("SELECT * FROM command");
			while (c.moveToNext()) {
				list.add(_get(c));
			}

			c.close();
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;

	}

	public List<GPSCommand> query(int typeid) {

		try {

			ArrayList<GPSCommand> list = new ArrayList<GPSCommand>();
			// The quoted type id still matches the INTEGER Typeid column through SQLite's numeric
			// affinity.
			Cursor c = queryTheCursor(String.format("SELECT * FROM command where Typeid='%s'", typeid));
			while (c.moveToNext()) {
				list.add(_get(c));
			}

			c.close();
			return list;
		} catch (Exception e) {
			e.printStackTrace();
		}

		return null;
	}

	public List<GPSCommand> query(List<Integer> ids) {

		try {
			ArrayList<GPSCommand> list = new ArrayList<GPSCommand>();
			// The ids are joined with a quote-comma-quote separator inside the surrounding quotes,
			// so each id becomes its own quoted literal in the IN list.
			Cursor c = queryTheCursor(
					String.format("SELECT * FROM command where Id in ('%s')", appString.join("','", ids.toArray())) );
			while (c.moveToNext()) {
				list.add(_get(c));
			}
			c.close();
			return list;
			
		} catch (Exception e) {

			e.printStackTrace();
		}

		return null;
	}

	public void clear() {
		String sql = "DELETE FROM command";
		db.execSQL(sql);
	}

	public Cursor queryTheCursor(String queryString) {
		return db.rawQuery(queryString, null);
	}

	/**
	 * Reads each column by name through DBHelper's helpers, which look up the column index and
	 * then fetch the value.
	 */
	private GPSCommand _get(Cursor c) {
	
		GPSCommand cmd = new GPSCommand();

		cmd.setId(DBHelper.getIntCursorName(c, "Id"));
		cmd.setParmsid(DBHelper.getIntCursorName(c, "Parmsid"));
		cmd.setTypeid(DBHelper.getIntCursorName(c, "Typeid"));
		cmd.setName(DBHelper.getStrCursorName(c, "Name"));
		cmd.setComCode(DBHelper.getStrCursorName(c, "ComCode"));
		cmd.setParmsDelimiter(DBHelper.getStrCursorName(c, "ParmsDelimiter"));
		cmd.setDescript(DBHelper.getStrCursorName(c, "Descript"));
		return cmd;
	}

}
