/*
 * Stores client accounts in a client table of the shared app database and reads them back as
 * GPSClientAccount objects. The constructor opens a writable connection and keeps it in db, which
 * every later call uses. addAccount inserts new ids and updates existing ones inside one
 * transaction, while query, clear and queryTheCursor run directly on that connection. _get maps
 * rows to objects by column name.
 */
package com.telvario.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.telvario.model.GPSClientAccount;

import java.util.ArrayList;
import java.util.List;

public class SQLiteGPSClient  extends SQLiteOpenHelper{

private SQLiteDatabase db = null;
	
	public SQLiteGPSClient(Context context) {
		super(context, DBHelper.DATABASE_NAME, null, DBHelper.DATABASE_VERSION);
		db = getWritableDatabase();
		// Calling onCreate directly makes sure the table exists. The database file is shared with
		// other helpers that use the same name and version, and the framework runs onCreate only
		// when the file is first created. A file already made by another helper would otherwise
		// lack this table, and the if not exists clause makes the repeat call harmless.
		onCreate(db);
	}
	@Override
	public void onCreate(SQLiteDatabase db) {
		String sql = "CREATE TABLE if not exists client(" + 
				"id INTEGER," + 
				"UserName text," +
				"DisplayName text," +
				"Creatime text," +
				
				"ParentId INTEGER," + 
				"ClientLevel INTEGER," + 
				"ClientType INTEGER," + 
				
				"SpeedUnit INTEGER," + 
				"DistanceUnit INTEGER," + 
				"LatLngUnit INTEGER," + 
				
				"ContactName text," +
				"ContactPhone text," +
				"ContactAddress text," +
				"ContactEmail text," + 
				
				"PushPhone text," + 
				"PushEmail text" + 
				")";
		
		db.execSQL(sql);
	}
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops the table with all its rows before recreating it.
		String sql = "DROP TABLE IF EXISTS client";
		db.execSQL(sql);
		onCreate(db);
	}
	
	
	public void addAccount(GPSClientAccount[] cns) {
		List<GPSClientAccount> gcas = new ArrayList<GPSClientAccount>();
		for (int i = 0; i < cns.length; i++) {
			gcas.add(cns[i]);
		}
		 addAccount(gcas);
	}
	
	public void addAccount(List<GPSClientAccount> gcas) {
	 
		// Reopens the connection if it was closed, since every statement below goes through db.
		if (!db.isOpen()) {
			db = getWritableDatabase();
		}

		// All inserts and updates share one transaction. If a SQLException is thrown,
		// setTransactionSuccessful is skipped and endTransaction rolls back the whole batch,
		// including rows already written.
		db.beginTransaction();
		try {

			for (GPSClientAccount gca : gcas) {
				// Each existing account is looked up twice, once here and again inside
				// updateStatus.
				if (exists(gca.getId())) {
					updateStatus(gca);
				} else {
					// The sixteen values are positional, so their order must match the column
					// order in onCreate.
					db.execSQL("INSERT INTO client VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)", new Object[] { 
							gca.getId(),
							gca.getUserName(),
							gca.getDisplayName(),
							gca.getCreatime(),
							
							gca.getParentId(),
							gca.getClientLevel(),
							gca.getClientType(),
							
							gca.getSpeedUnit(),
							gca.getDistanceUnit(),
							gca.getLatLngUnit(),
							
							gca.getContactName(),
							gca.getContactPhone(),
							gca.getContactAddress(),
							gca.getContactEmail(),
							
							gca.getPushPhone(),
							gca.getPushEmail()
					});
				}

			}
			db.setTransactionSuccessful();

		} catch (SQLException e) {

		} finally {
			db.endTransaction();
		}
	}
	
 
	
	/**
	 * For an id already stored, only DisplayName is rewritten and the other columns keep their
	 * stored values. The method returns false when no row is found or the update throws.
	 */
	private boolean updateStatus(GPSClientAccount gca) {
		boolean bRet = false;

		GPSClientAccount _gca = query(gca.getId());

		if (_gca != null) {
			try {

				ContentValues cv = new ContentValues();

				cv.put("DisplayName", gca.getDisplayName());
 
				db.update("client", cv, "id=?",
						new String[] { String.valueOf(gca.getId()) });

				bRet = true;

			} catch (Exception ex) {
				Log.i("updateStatus", ex.toString());
			}

		}

		return bRet;
	}
	
	private boolean exists(int id) {
		return query(id) != null;
	}
	
	public List<GPSClientAccount> query() {
		ArrayList<GPSClientAccount> gcas = new ArrayList<GPSClientAccount>();
		Cursor c = queryTheCursor("SELECT * FROM client");
		while (c.moveToNext()) {
			gcas.add(_get(c));
		}
		c.close();
		return gcas;
	}
	
	public GPSClientAccount query(int id) {
		ArrayList<GPSClientAccount> gcas = new ArrayList<GPSClientAccount>();
		// The id is written as a quoted literal, yet it matches the INTEGER id column because
		// SQLite applies the column's numeric affinity to the text. The first matching row is
		// returned, or null when there is none.
		Cursor c = queryTheCursor(String.format("SELECT * FROM client WHERE id='%s'", id));
		if (c.getCount() > 0) {
			while (c.moveToNext()) {
				gcas.add(_get(c));
			}
			c.close();

			return gcas.size() == 0 ? null : gcas.get(0);
		} else {
			c.close();
			return null;
		}

	}
	
	/**
	 * Runs outside any transaction and removes every client row at once.
	 */
	public void clear() {
		String sql = "DELETE FROM client";
		db.execSQL(sql);
	}

	public Cursor queryTheCursor(String queryString) {
		return db.rawQuery(queryString, null);
	}
	
	/**
	 * Columns are read by name, so this mapping does not depend on the positional order used by
	 * the insert.
	 */
	private GPSClientAccount _get(Cursor c) {
		
		GPSClientAccount gca = new GPSClientAccount();

		gca.setId(c.getInt(c.getColumnIndex("id"))); 
		gca.setUserName(c.getString(c.getColumnIndex("UserName"))); 
		gca.setParentId(c.getInt(c.getColumnIndex("ParentId"))); 
		
		gca.setClientLevel(c.getInt(c.getColumnIndex("ClientLevel"))); 
		gca.setClientType(c.getInt(c.getColumnIndex("ClientType")));
		
		gca.setSpeedUnit(c.getInt(c.getColumnIndex("SpeedUnit"))); 
		gca.setDistanceUnit(c.getInt(c.getColumnIndex("DistanceUnit")));
		gca.setLatLngUnit(c.getInt(c.getColumnIndex("LatLngUnit")));
		
		gca.setDisplayName(c.getString(c.getColumnIndex("DisplayName"))); 
		gca.setCreatime(c.getString(c.getColumnIndex("Creatime")));
		
		gca.setContactName(c.getString(c.getColumnIndex("ContactName"))); 
		gca.setContactPhone(c.getString(c.getColumnIndex("ContactPhone"))); 
		
		gca.setContactAddress(c.getString(c.getColumnIndex("ContactAddress"))); 
		gca.setContactEmail(c.getString(c.getColumnIndex("ContactEmail")));
		
		gca.setPushPhone(c.getString(c.getColumnIndex("PushPhone"))); 
		gca.setPushEmail(c.getString(c.getColumnIndex("PushEmail"))); 
		
		return gca;
		
	}
	

}
