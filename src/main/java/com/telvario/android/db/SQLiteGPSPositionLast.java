/*
 * Keeps the last known position of each device, one row per serial number, in the position table.
 * addPosition updates the row for a serial that is already stored and inserts one for a new
 * serial, all inside one transaction. Time is saved as "yyyy-MM-dd HH:mm:ss" text through the
 * shared format field and parsed back in _get, so only whole seconds survive the round trip. The
 * constructor opens the shared database and creates the table right away.
 */
package com.telvario.android.db;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.telvario.model.GPSPosition;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SQLiteGPSPositionLast extends SQLiteOpenHelper {
	private SQLiteDatabase db;

	/**
	 * Insert, update and _get all use this single pattern, so the Time text that is written always
	 * parses back in _get.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public SQLiteGPSPositionLast(Context context) {
		super(context, DBHelper.DATABASE_NAME, null, DBHelper.DATABASE_VERSION);
		db = getWritableDatabase();
		// The table is created here as well as in onCreate, because another helper on the same
		// database file may already have created that file.
		onCreate(db);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The table has no key; one row per serial holds only because addPosition checks exists
		// first. The positional INSERT depends on this column order.
		String sql = "CREATE TABLE if not exists position(SerialNumber text,Lat REAL,Lng REAL,"
				+ "High INTEGER,Sates INTEGER,"
				+ "Shock INTEGER,Speed REAL,Time text,Direction INTEGER,Distance REAL,Address text,Mileage REAL)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Only the position table is dropped and rebuilt, so all stored positions are lost.
		String sql = "DROP TABLE IF EXISTS position";
		db.execSQL(sql);
		onCreate(db);
	}

	/**
	 * 批量录入数据
	 * 
	 * @param ps
	 */
	public void addPosition(GPSPosition[] ps) {
		// The array is copied into a list so the list overload does the work.
		List<GPSPosition> _ps = new ArrayList<GPSPosition>();
		for (int i = 0; i < ps.length; i++) {
			_ps.add(ps[i]);
		}
		addPosition(_ps);
	}

	/**
	 * 录入位置信息
	 * 
	 * @param ps
	 */
	public void addPosition(List<GPSPosition> ps) {
		if(!db.isOpen())
			db = getWritableDatabase();
		db.beginTransaction();
		try {
			for (GPSPosition p : ps) {
				// A serial that is already stored goes to updatePosition, which overwrites its
				// row. A new serial is inserted.
				if (exists(p.getSerialNumber())) {
					updatePosition(p);
				} else {
					// Values are listed in the same order as the columns in CREATE TABLE.
					db.execSQL(
							"INSERT INTO position VALUES(?,?,?,?,?,?,?,?,?,?,?,?)",
							new Object[] { p.getSerialNumber(), p.getLat(),
									p.getLng(), p.getHigh(), p.getSates(),
									p.getShock(), p.getSpeed(),
									format.format(p.getTime()),
									p.getDirection(), p.getDistance(),
									p.getAddress(), p.getMileage() });
				}
			}
			// Any exception skips this line, so endTransaction rolls back the whole batch.
			db.setTransactionSuccessful();
		} catch (SQLException e) {
		} catch (Exception e) {
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 更新位置数据
	 * 
	 * @param ps
	 */
	public void updatePosition(GPSPosition[] ps) {
		List<GPSPosition> _ps = new ArrayList<GPSPosition>();
		for (int i = 0; i < ps.length; i++) {
			_ps.add(ps[i]);
		}
		updatePosition(_ps);
	}

	public void updatePosition(List<GPSPosition> ps) {

	}

	/**
	 * 更新一个位置数据
	 * 
	 * @param p
	 */
	public void updatePosition(GPSPosition p) {
		// When the serial has no row, nothing is written; this method never inserts.
		if (exists(p.getSerialNumber())) {
			try {
				ContentValues cv = new ContentValues();
				cv.put("Lat", p.getLat());
				cv.put("Lng", p.getLng());
				cv.put("High", p.getHigh());
				cv.put("Sates", p.getSates());
				cv.put("Shock", p.getShock());
				cv.put("Speed", p.getSpeed());
				cv.put("Time", format.format(p.getTime()));
				cv.put("Direction", p.getDirection());
				cv.put("Distance", p.getDistance());
				cv.put("Address", p.getAddress());
				cv.put("Mileage", p.getMileage());
				// Every column except SerialNumber is replaced with the incoming values.
				// Exceptions are logged and not rethrown.
				db.update("position", cv, "SerialNumber=?",
						new String[] { p.getSerialNumber() });
			} catch (Exception e) {
				Log.i("Exception_LastPoint", e.toString());
			}
		}
	}

	/**
	 * 查询所有位置数据
	 * 
	 * @return List<GPSPosition>
	 */
	public List<GPSPosition> query() {
		// If a row's Time fails to parse, reading stops and the rows parsed so far are returned.
		List<GPSPosition> points = new ArrayList<GPSPosition>();
		Cursor c = queryTheCursor("SELECT * FROM position");
		try {
			while (c.moveToNext()) {
				points.add(_get(c));
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		c.close();
		return points;
	}

	/**
	 * 查询指定车辆数据
	 * 
	 * @param sn
	 */
	public GPSPosition query(String sn) {
		List<GPSPosition> points = new ArrayList<GPSPosition>();
		Cursor c = db.rawQuery("SELECT * FROM position WHERE SerialNumber=?",
				new String[] { String.valueOf(sn) });
		// Returns null when the serial has no row, and otherwise the first row read.
		if (c.getCount() <= 0) {
			c.close();
			return null;
		}
		try {
			while (c.moveToNext()) {
				points.add(_get(c));
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		c.close();
		return points.get(0);

	}

	public void clear() {
		
	}

	public Cursor queryTheCursor(String queryString) {
		return db.rawQuery(queryString, null);
	}

	/** 判断指定GPS的位置信息是否存在 */
	public Boolean exists(String sn) {
		// Reads and parses the full row to answer a yes-or-no question.
		GPSPosition point = query(sn);
		return point != null ? true : false;
	}

	private GPSPosition _get(Cursor c) throws ParseException {
		GPSPosition point = new GPSPosition();
		// Columns are found by name, so the column order does not matter here; a ParseException on
		// Time goes back to the caller.
		point.setSerialNumber(c.getString(c.getColumnIndex("SerialNumber")));
		point.setAddress(c.getString(c.getColumnIndex("Address")));
		point.setTime(format.parse(c.getString(c.getColumnIndex("Time"))));
		point.setLat(c.getDouble(c.getColumnIndex("Lat")));
		point.setLng(c.getDouble(c.getColumnIndex("Lng")));
		point.setSpeed(c.getDouble(c.getColumnIndex("Speed")));
		point.setDistance(c.getDouble(c.getColumnIndex("Distance")));
		point.setMileage(c.getDouble(c.getColumnIndex("Mileage")));
		point.setHigh(c.getShort(c.getColumnIndex("High")));
		point.setSates(c.getShort(c.getColumnIndex("Sates")));
		point.setShock(c.getShort(c.getColumnIndex("Shock")));
		point.setDirection(c.getShort(c.getColumnIndex("Direction")));
		return point;
	}

}
