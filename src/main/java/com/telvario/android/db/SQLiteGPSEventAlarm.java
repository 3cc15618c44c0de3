/*
 * Stores alarm events in the eventAlarm table, one row per serial number and event second, and
 * reads them back newest first. Each Date is reduced to whole epoch seconds before it is stored
 * and is rebuilt from those seconds in _get. Both addCommand overloads look up (serial, second)
 * before inserting, so an event that is already stored is skipped. The constructor opens the
 * shared database and runs onCreate itself, so the table exists before any other method is called.
 */
package com.telvario.android.db;

import android.content.Context;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.telvario.model.GPSEventAlarm;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class SQLiteGPSEventAlarm extends SQLiteOpenHelper  {
	private SQLiteDatabase db;
	public SQLiteGPSEventAlarm(Context context) {
		super(context, DBHelper.DATABASE_NAME, null, DBHelper.DATABASE_VERSION);
		// onCreate is called directly because SQLiteOpenHelper only calls it when the database
		// file is first created, and other helpers open the same DBHelper.DATABASE_NAME file; the
		// "if not exists" clauses make a repeat run harmless.
		db=getWritableDatabase();
		onCreate(db);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		// The (SerialNumber, Time) index serves the serial-and-second lookup in query(sn, t) and
		// the per-serial query sorted by time.
		String sql="CREATE TABLE if not exists eventAlarm(SerialNumber text,AlarmMessage,AlarmId,Time Integer)";
		String sql2="CREATE INDEX if not exists snTime on eventAlarm (SerialNumber,Time)";
		db.execSQL(sql);
		db.execSQL(sql2);
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// An upgrade drops every stored alarm and rebuilds an empty table.
		String sql = "DROP TABLE IF EXISTS eventAlarm";
		db.execSQL(sql);
		onCreate(db);
	}

	/** 添加命令 */
	public void addCommand(List<GPSEventAlarm> cmds) {
		if(!db.isOpen()){
			db=this.getWritableDatabase();
		}
		db.beginTransaction();
		try {
			for (GPSEventAlarm cmd : cmds) {
				// Epoch milliseconds become whole seconds, dropping the remainder:
				// 1,700,000,123,456 ms is stored as 1,700,000,123.
				int _time=(int)(cmd.getTime().getTime()/1000);
				// The lookup runs inside the open transaction and sees rows inserted earlier in
				// the loop, so two events in one batch with the same serial and second produce a
				// single row.
				GPSEventAlarm g=query(cmd.getSerialNumber(),_time);
				if(g==null){
					db.execSQL("INSERT INTO eventAlarm VALUES(?,?,?,?)",
							new Object[] { cmd.getSerialNumber(), cmd.getAlarmMessage(),
									cmd.getAlarmId(), _time });
				}
			}
			// This line is reached only if the loop finishes; after a caught SQLException,
			// endTransaction rolls back every insert in the batch.
			db.setTransactionSuccessful();
		}catch(SQLException e) {
			
		}
		finally {
			db.endTransaction();
		}
	}
	
	/** 添加命令 */
	public void addCommand(GPSEventAlarm[] cmds) {
		if(!db.isOpen()){
			db=this.getWritableDatabase();
		}
		db.beginTransaction();
		try {
			for (GPSEventAlarm cmd : cmds) {
				int _time=(int)(cmd.getTime().getTime()/1000);
				GPSEventAlarm g=query(cmd.getSerialNumber(),_time);
				if(g==null){
					db.execSQL("INSERT INTO eventAlarm VALUES(?,?,?,?)",
							new Object[] { cmd.getSerialNumber(), cmd.getAlarmMessage(),
									cmd.getAlarmId(), _time });
				}
			}
			db.setTransactionSuccessful();
		}catch(SQLException e) {
			
		}
		finally {
			db.endTransaction();
		}
	}

	/** 查询所有命令 */
	public List<GPSEventAlarm> query() {
		try{
			List<GPSEventAlarm> cmds = new ArrayList<GPSEventAlarm>();
			// Returns every row, newest first, or null if anything throws.
			Cursor c=queryTheCursor("SELECT * FROM eventAlarm Order By Time desc");
			while (c.moveToNext()) {
				cmds.add(_get(c));
			}
			c.close();
			return cmds;
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
		
	}

	/** 根据序列号查询报警 */
	public List<GPSEventAlarm> query(String sn) {
		try{
			List<GPSEventAlarm> cmds = new ArrayList<GPSEventAlarm>();
			// Returns at most the 100 newest alarms for one serial number.
			String sql = "SELECT * FROM eventAlarm where SerialNumber = ? Order By Time desc limit 100";
			Cursor c = db.rawQuery(sql, new String[] { String.valueOf(sn) });
			Logs("SIZE : " + this.query().size());
			while (c.moveToNext()) {
				cmds.add(_get(c));
			}
			c.close();
			return cmds;
		}catch(Exception e){
			e.printStackTrace();
		}
		return null;
	}
	
	/** 根据序列号和时间查询报警 */
	public GPSEventAlarm query(String sn,int t) {
		GPSEventAlarm cmd=null;
		try{
			// The serial number is bound as a parameter, and the integer second is written into
			// the SQL text.
			String sql = String.format("SELECT * FROM eventAlarm where SerialNumber = ? and Time = %s", t);
			Cursor c = db.rawQuery(sql, new String[] { String.valueOf(sn) });
			// Returns the first matching row, or null when no row matches or the lookup fails.
			if(c.getCount()!=0){				
				if (c.moveToNext()) {
					cmd = _get(c);
				}
			}
			c.close();
		}catch(Exception e){
			e.printStackTrace();
		}
		return cmd;
	}

	private void Logs(String string) {
		Log.i("Logs", string);
	}

	public void clear() {
		String sql = "DELETE FROM eventAlarm";
		db.execSQL(sql);
	}
	
	public Cursor queryTheCursor(String queryString) {
		return db.rawQuery(queryString, null);
	}

	private GPSEventAlarm _get(Cursor c) {
		GPSEventAlarm cmd = new GPSEventAlarm();
		cmd.setSerialNumber(DBHelper.getStrCursorName(c,"SerialNumber"));
		cmd.setAlarmMessage(DBHelper.getStrCursorName(c,"AlarmMessage"));
		cmd.setAlarmId(DBHelper.getIntCursorName(c,"AlarmId"));
		// The 1000L literal makes the product a long, which keeps the conversion back to
		// milliseconds within range: 1,700,000,123 becomes 1,700,000,123,000.
		cmd.setTime(new Date(DBHelper.getIntCursorName(c,"Time")*1000L));
		return cmd;
	}
}
