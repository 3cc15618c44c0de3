/*
 * Keeps a local table of GPS client devices in the shared app database, looked up by SerialNumber.
 * addDevice merges a batch in one transaction. A serial that is already present has only its
 * display name, display color and SIM refreshed through updateStatus, while a new serial gets a
 * full 16-column row. The query methods turn rows back into GPSClientDevice objects through _get,
 * and exists is query(String) checked for null.
 */
package com.telvario.android.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.telvario.model.GPSClientDevice;

import java.text.ParseException;
import java.util.ArrayList;
import java.util.List;

public class SQLiteGPSDevice extends SQLiteOpenHelper {

	private SQLiteDatabase db ;

	public SQLiteGPSDevice(Context context) {

		super(context, DBHelper.DATABASE_NAME, null, DBHelper.DATABASE_VERSION);
		db=getWritableDatabase();
		// onCreate is called explicitly because SQLiteOpenHelper only runs it when the shared file
		// is created, and another helper may already have done that.
		onCreate(db);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("CREATE TABLE if not exists device("
				+ "SerialNumber text,"
				+ "DeviceModel text,"
				+ "CodeModel text," + "GasKm REAL," + "SpeedLimit REAL,"
				+ "Sim text," + "VericleID text," + "Webcam INTEGER,"
				+ "Listener INTEGER," + "Handle INTEGER," + "Activetime text,"
				+ "Regtime text," + "UserID INTEGER," + "DisplayName text,"
				+ "DisplayColor text," + "Pushid INTEGER" + ")");

	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		String sql = "DROP TABLE IF EXISTS device";
		db.execSQL(sql);
		onCreate(db);
	}

	/**
	 * Copies the array into a list and delegates, so both overloads share the same merge logic.
	 */
	public void addDevice(GPSClientDevice[] dns) {
		List<GPSClientDevice> gcds = new ArrayList<GPSClientDevice>();
		for (int i = 0; i < dns.length; i++) {
			gcds.add(dns[i]);
		}
		addDevice(gcds);
	}

	public void addDevice(List<GPSClientDevice> gcds) {
		if(!db.isOpen()){
			db=getWritableDatabase();
		}
		// Unlike the command tables, nothing is cleared here: existing devices stay and are
		// updated in place.
		db.beginTransaction();
		try {
			for (GPSClientDevice gcd : gcds) {
				// The lookup runs on the same handle inside the open transaction, so it sees rows
				// inserted earlier in this batch: for two entries with serial A, the first is
				// inserted and the second then updates that row's DisplayName, DisplayColor and
				// Sim.
				if (exists(gcd.getSerialNumber()))
				{
					updateStatus(gcd);
				} else {
				db.execSQL(
						"INSERT INTO device VALUES(?,?,?,?,?,?,?,?,?,?,?,?,?,?,?,?)",
						new Object[] { gcd.getSerialNumber(),
								gcd.getDeviceModel(), gcd.getCodeModel(),
								gcd.getGasKm(), gcd.getSpeedLimit(),
								gcd.getSim(), gcd.getVericleID(),
								gcd.getWebcam(), gcd.getListener(),
								gcd.getHandle(), gcd.getActivetime(),
								gcd.getRegtime(), gcd.getUserID(),
								gcd.getDisplayName(), gcd.getDisplayColor(),
								gcd.getPushid() });
				}
			}
			db.setTransactionSuccessful();
		}

		catch (android.database.SQLException e) {
			// the transaction is not marked successful and gets rolled back
		} finally {
			db.endTransaction();
		}

	}
	/**
	 * Returns false when no row has this serial or when the update throws; the exception is only
	 * logged, so inside addDevice the batch goes on and still commits.
	 */
	public boolean updateStatus(GPSClientDevice gcd){
		GPSClientDevice device = query(gcd.getSerialNumber());
		if (device != null){
			try{
				ContentValues cv = new ContentValues();
				cv.put("DisplayName", gcd.getDisplayName());
				cv.put("DisplayColor", gcd.getDisplayColor());
				cv.put("Sim", gcd.getSim());
				db.update("device",cv,"SerialNumber=?",new String[]{gcd.getSerialNumber()});
				return true;
			}catch(Exception e){
				Log.i("updateStatus",e.toString());
				return false;
			}
		}
		return false;

	}

	public List<GPSClientDevice> query() {
		ArrayList<GPSClientDevice> gcas = new ArrayList<GPSClientDevice>();
		Cursor c = queryTheCursor("SELECT * FROM device");
		try {
			while (c.moveToNext()) {
				gcas.add(_get(c));
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}
		c.close();

		return gcas;
	}

	public GPSClientDevice query(String sn) {
        GPSClientDevice device = null;
        ArrayList<GPSClientDevice> gcds = new ArrayList<GPSClientDevice>();
        // String.valueOf turns a null serial into the text "null", so a null argument searches for
        // that literal instead of failing.
        Cursor c = db.rawQuery("SELECT * FROM device WHERE SerialNumber=?",
                new String[] { String.valueOf(sn) });
        if (c.getCount() > 0) {

            try {
                while (c.moveToNext()) {
                    gcds.add(_get(c));
                }
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (gcds.size() != 0) {
                // Only the first match is kept when several rows share a serial.
                device = gcds.get(0);
            }
        }
        c.close();
        return device;
    }

	public Boolean exists(String sn) {
		GPSClientDevice gcu = query(sn);
        if (gcu !=null) {
		    return true;
		} else {
		return false;
		}
	}

	public void clear() {
        if(!db.isOpen()) {
            db=getWritableDatabase();
        }
        String sql = "DELETE FROM device";
        db.execSQL(sql);
    }
    public Cursor queryTheCursor(String querySting) {

        return db.rawQuery(querySting, null);
    }

	private GPSClientDevice _get(Cursor c) throws ParseException {

		final GPSClientDevice gcd = new GPSClientDevice();

		gcd.setSerialNumber(c.getString(c.getColumnIndex("SerialNumber")));

		gcd.setDeviceModel(c.getString(c.getColumnIndex("DeviceModel")));

		gcd.setCodeModel(c.getString(c.getColumnIndex("CodeModel")));

		gcd.setGasKm(c.getDouble(c.getColumnIndex("GasKm")));

		gcd.setSpeedLimit(c.getDouble(c.getColumnIndex("SpeedLimit")));

		gcd.setSim(c.getString(c.getColumnIndex("Sim")));

		gcd.setVericleID(c.getString(c.getColumnIndex("VericleID")));

		// The stored integer maps to true only when it is exactly 1; any other number gives false.
		gcd.setWebcam(c.getInt(c.getColumnIndex("Webcam")) == 1);

		gcd.setListener(c.getInt(c.getColumnIndex("Listener")) == 1);

		gcd.setHandle(c.getInt(c.getColumnIndex("Handle")));

		gcd.setUserID(c.getInt(c.getColumnIndex("UserID")));

		gcd.setDisplayName(c.getString(c.getColumnIndex("DisplayName")));

		gcd.setDisplayColor(c.getString(c.getColumnIndex("DisplayColor")));
		gcd.setPushid(c.getInt(c.getColumnIndex("Pushid")));
		return gcd;
	}
}
