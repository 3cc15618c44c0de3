/*
 * Keeps the latest status of each device in the status table, one row per serial number, with GPS,
 * alarm and event times stored as "yyyy-MM-dd HH:mm:ss" text. Incoming states are inserted for new
 * serials. For known serials, updateStatus writes a state only when one of its three times differs
 * from the stored row. getFresh applies the same rules in one transaction and returns only the
 * states that were new or changed. queryFirst uses the text form of GpsTime to find the most
 * recent row.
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

import com.telvario.model.GPSEventState;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SQLiteGPSStatus extends SQLiteOpenHelper {
	private SQLiteDatabase db;

	/**
	 * Shared by every write and by _get, so the stored text and the parsing always use the same
	 * pattern.
	 */
	@SuppressLint("SimpleDateFormat")
	private SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

	public SQLiteGPSStatus(Context context) {
		super(context, DBHelper.DATABASE_NAME, null, DBHelper.DATABASE_VERSION);
		db = getWritableDatabase();
		// onCreate is run here as well, because SQLiteOpenHelper skips it when the shared database
		// file already exists.
		onCreate(db);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The table has no key; one row per serial holds only because callers check exists before
		// they insert.
		String sql = "CREATE TABLE if not exists status("
				+ "SerialNumber text,GpsTime text,Lat REAL,Lng REAL,"
				+ "AlarmType INTEGER,AlarmTime text,EventTime text,"
				+ "EventType INTEGER,EventMessage TEXT)";
		db.execSQL(sql);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade discards all stored status rows.
		String sql = "DROP TABLE IF EXISTS status";
		db.execSQL(sql);
		onCreate(db);
	}

	/**
	 * 批量录入GPS的状态
	 * 
	 * @param dns
	 */
	public void addGPSEventState(GPSEventState[] dns) {
		// The array is copied into a list and passed to the list overload.
		List<GPSEventState> gess = new ArrayList<GPSEventState>();
		for (int i = 0; i < dns.length; i++) {
			gess.add(dns[i]);
		}
		addGPSEventState(gess);
	}

	/**
	 * 录入GPS的状态
	 * 
	 * @param gess
	 */
	public void addGPSEventState(List<GPSEventState> gess) {
		if (!db.isOpen()) {
			db = this.getWritableDatabase();
		}
		db.beginTransaction();

		try {
			for (GPSEventState ges : gess) {
				// For a serial that is already stored, updateStatus decides whether anything
				// changed. A new serial falls through to the insert.
				if (exists(ges.getSerialNumber())) {
					updateStatus(ges);
				} else {
					// Formatting a null Date throws an exception that the SQLException catch does
					// not handle, so the batch rolls back and the exception reaches the caller.
					db.execSQL(
							"INSERT INTO status VALUES(?,?,?,?,?,?,?,?,?)",
							new Object[] {ges.getSerialNumber(),
									format.format(ges.getGpsTime()),
									ges.getLat(),
									ges.getLng(),
									ges.getAlarmType(),
									format.format(ges.getAlarmTime()),
									format.format(ges.getEventTime()),
									ges.getEventType(),
									ges.getEventMessage() });
				}
			}
			// This line is reached only when the loop finishes; otherwise endTransaction rolls
			// back all writes in the batch.
			db.setTransactionSuccessful();
		} catch (SQLException e) {
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * Returns true only when a row was actually updated. A stored serial is needed; this method
	 * never inserts.
	 */
	public boolean updateStatus(GPSEventState ges) {
		GPSEventState state = this.query(ges.getSerialNumber());
		boolean isUp = false;
		if (state == null) {
			Logs("ges is null");
			return false;
		}
		// A write happens if AlarmTime differs, or else if EventTime differs, or else if GpsTime
		// differs, compared in milliseconds. For example, equal alarm and event times with GpsTime
		// 10:00:00 stored and 10:00:05 incoming give isUp = true.
		if (state.getAlarmTime().getTime() == ges.getAlarmTime().getTime()) {
			if (state.getEventTime().getTime() == ges.getEventTime().getTime()) {
				if (!(state.getGpsTime().getTime() == ges.getGpsTime().getTime()))
					isUp = true;
			} else
				isUp = true;
		} else
			isUp = true;
		if (isUp) {
			try {
				ContentValues cv = new ContentValues();
				cv.put("GpsTime", format.format(ges.getGpsTime()));
				cv.put("Lat", ges.getLat());
				cv.put("Lng", ges.getLng());
				cv.put("AlarmTime", format.format(ges.getAlarmTime()));
				cv.put("EventTime", format.format(ges.getEventTime()));
				cv.put("AlarmType", ges.getAlarmType());
				cv.put("EventType", ges.getEventType());
				cv.put("EventMessage", ges.getEventMessage());
				// All columns except SerialNumber are overwritten. A failure is logged and
				// reported as false.
				db.update("status", cv, "SerialNumber=?",
						new String[] { ges.getSerialNumber() });
			} catch (Exception e) {
				Log.i("updateStatus", e.toString());
				isUp = false;
			}
		}
		return isUp;
	}

	private void Logs(Object string) {
		Log.i("SQLiteGPSStatus", String.valueOf(string));
	}

	public List<GPSEventState> query() {
		List<GPSEventState> gess = new ArrayList<GPSEventState>();
		// If a row fails to parse, reading stops and the rows parsed so far are returned.
		Cursor c = queryTheCursor("SELECT * FROM status");
		try {
			while (c.moveToNext()) {
				gess.add(_get(c));
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		c.close();
		return gess;
	}


	public GPSEventState queryFirst() {
		GPSEventState ans = null;
		List<GPSEventState> gess = new ArrayList<GPSEventState>();
		// Sorting the GpsTime text gives the newest row because the fixed-width, zero-padded
		// 24-hour pattern sorts in time order, so "2023-01-09 23:00:00" comes before "2023-01-10
		// 08:00:00". Returns null when the table is empty or the row fails to parse.
		Cursor c = queryTheCursor("SELECT * FROM status ORDER BY GpsTime desc LIMIT 1");
		if(c.getCount() <= 0) {
			c.close();
			return ans;
		}
		try {
			
			while (c.moveToNext()) {
				gess.add(_get(c));
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		c.close();
		if(gess.size() == 0) return ans;
		else ans = gess.get(0);
		return ans;
	}

	public GPSEventState query(String sn) {
		GPSEventState ans = null;
		List<GPSEventState> gess = new ArrayList<GPSEventState>();
		// Returns the first row for the serial, or null when there is none.
		Cursor c = db.rawQuery("SELECT * FROM status WHERE SerialNumber=?",
				new String[] { String.valueOf(sn) });
		if(c.getCount() <= 0) {
			c.close();
			return ans;
		}
		try {
			while (c.moveToNext()) {
				gess.add(_get(c));
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		c.close();
		if(gess.size() == 0) return ans;
		else ans =  gess.get(0);
		return ans;

	}

	/** 判断指定GPS的状态信息是否存在 */
	public Boolean exists(String sn) {
		// A full row read and parse stands behind this yes-or-no answer.
		GPSEventState gcd = query(sn);
		return gcd != null ? true : false;
	}

	public void clear() {
		if(!db.isOpen()){
			db = this.getWritableDatabase();
		}
		String sql = "DELETE FROM status";
		db.execSQL(sql);
	}

	/**
	 * Returns, in input order, each state whose serial is new (inserted) or whose times changed
	 * (updated). All writes share one transaction.
	 */
	public List<GPSEventState> getFresh(GPSEventState[] states) {
		if(!db.isOpen()){
			db = this.getWritableDatabase();
		}
		List<GPSEventState> _states = new ArrayList<GPSEventState>();
		db.beginTransaction();
		try {
			for (int i = 0; i < states.length; i++) {
				GPSEventState ges = states[i];
				if (exists(ges.getSerialNumber())) {
					// A state that updateStatus leaves unchanged is kept out of the result.
					boolean isUp = updateStatus(ges);
					if (isUp)
						_states.add(ges);
				} else {
					_states.add(ges);
					db.execSQL(
							"INSERT INTO status VALUES(?,?,?,?,?,?,?,?,?)",
							new Object[] {ges.getSerialNumber(),
									format.format(ges.getGpsTime()),
									ges.getLat(),
									ges.getLng(),
									ges.getAlarmType(),
									format.format(ges.getAlarmTime()),
									format.format(ges.getEventTime()),
									ges.getEventType(),
									ges.getEventMessage() });
				}
			}
			db.setTransactionSuccessful();
		} catch (SQLException e) {
		} finally {
			db.endTransaction();
		}
		return _states;
	}

	public Cursor queryTheCursor(String queryString) {
		return db.rawQuery(queryString, null);
	}

	private GPSEventState _get(Cursor c) throws ParseException {
		GPSEventState ges = new GPSEventState();
		// AlarmTime, GpsTime and EventTime are parsed from text, and a ParseException goes to the
		// caller, which stops its read loop.
		ges.setAlarmTime(format.parse(c.getString(c
				.getColumnIndex("AlarmTime"))));
		ges.setLat(c.getDouble(c.getColumnIndex("Lat")));
		ges.setLng(c.getDouble(c.getColumnIndex("Lng")));
		ges.setGpsTime(format.parse(c.getString(c.getColumnIndex("GpsTime"))));
		ges.setEventTime(format.parse(c.getString(c
				.getColumnIndex("EventTime"))));
		ges.setSerialNumber(c.getString(c.getColumnIndex("SerialNumber")));
		ges.setEventMessage(c.getString(c.getColumnIndex("EventMessage")));
		ges.setAlarmType(c.getInt(c.getColumnIndex("AlarmType")));
		ges.setEventType(c.getInt(c.getColumnIndex("EventType")));
		return ges;
	}

}
