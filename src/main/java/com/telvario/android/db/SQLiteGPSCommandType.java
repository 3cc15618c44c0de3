/*
 * Stores GPSCommandTypes rows in the cmdtype table, where each row names a parent through ParentId
 * and carries an Lve value. The addGPSCommandType overloads replace the table's contents in one
 * transaction. firstQuery fetches the rows whose Lve is 1, query(int) fetches the rows under one
 * parent, and query(List) fetches rows by Id. Every statement runs on the one writable handle kept
 * from the constructor.
 */
package com.telvario.android.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telvario.factory.appString;
import com.telvario.model.GPSCommandTypes;

import java.util.ArrayList;
import java.util.List;

public class SQLiteGPSCommandType extends SQLiteOpenHelper {
    /**
     * Shared handle; the add methods reopen it when closed, while the query methods and clear
     * assume it is open.
     */
    private SQLiteDatabase db;

    public SQLiteGPSCommandType(Context context) {
        super(context, DBHelper.DATABASE_NAME, null, DBHelper.DATABASE_VERSION);
        db=getWritableDatabase();
        // The explicit call ensures cmdtype exists even when another helper created the shared
        // database file, because SQLiteOpenHelper only calls onCreate for a brand-new file.
        onCreate(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE if not exists cmdtype(" + "Id," + "ParentId,"
                + "Name," + "Lve)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String sql = "DROP TABLE IF EXISTS cmdtype";
        db.execSQL(sql);
        onCreate(db);
    }

    public void addGPSCommandType(List<GPSCommandTypes> cmdType) {
        if(!db.isOpen())
        {
            db=getWritableDatabase();
        }

        db.beginTransaction();
        // The delete and the inserts share one transaction, so on an SQLException the old rows
        // come back rather than the table being left partly filled.
        clear();
        try {
            for (GPSCommandTypes cmd : cmdType) {
                db.execSQL(
                        "INSERT INTO cmdtype VALUES(?,?,?,?)",
                        new Object[] {cmd.getId(), cmd.getParentId(),
                                cmd.getName(), cmd.getLve()});
            }
            db.setTransactionSuccessful();
        } catch (android.database.SQLException e) {
            // the transaction is not marked successful and gets rolled back
        } finally {
            db.endTransaction();
        }
    }
    public void addGPSCommandType(GPSCommandTypes[] cmdType) {
        if(!db.isOpen())
        {
            db=getWritableDatabase();
        }
        db.beginTransaction();
        clear();
        try {
            for (GPSCommandTypes cmd : cmdType) {
                // The argument order Id, ParentId, Name, Lve must match the column order in
                // onCreate, since the insert names no columns.
                db.execSQL(
                        "INSERT INTO cmdtype VALUES(?,?,?,?)",
                        new Object[] { cmd.getId(), cmd.getParentId(),
                                cmd.getName(), cmd.getLve() });
            }

            db.setTransactionSuccessful();
        } catch (android.database.SQLException e) {
            // the transaction is not marked successful and gets rolled back
        } finally {
            db.endTransaction();
        }

    }

    public List<GPSCommandTypes> query() {
        ArrayList<GPSCommandTypes> gcas = new ArrayList<GPSCommandTypes>();
        try {
            Cursor c = queryTheCursor("SELECT * FROM cmdtype");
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
    public List<GPSCommandTypes> query(List<Integer> Ids) {
        ArrayList<GPSCommandTypes> gcas = new ArrayList<GPSCommandTypes>();
        try {
            // Ids [2, 4] produce "Id in (2,4)"; the numbers must stay unquoted to match the
            // untyped stored values.
            Cursor c = queryTheCursor(String.format(
                    "SELECT * FROM cmdtype where Id in (%s)", appString
                            .join(",", Ids.toArray())));
            while (c.moveToNext()) {
                gcas.add(_get(c));
            }
            c.close();
            return gcas;

        } catch (Exception e) {
            e.printStackTrace();
        }
        // Reached only after an exception, so a failure yields null while a query with no matching
        // rows yields an empty list.
        return null;
    }
    public List<GPSCommandTypes> firstQuery() {
        ArrayList<GPSCommandTypes> gcas = new ArrayList<GPSCommandTypes>();
        try {

            // Matches Lve stored as the integer 1; a row whose Lve was inserted as the text '1'
            // would not match, since the column has no declared type.
            Cursor c = queryTheCursor("SELECT * FROM cmdtype where Lve = 1");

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
    public List<GPSCommandTypes> query(int pid) {
        ArrayList<GPSCommandTypes> gcas = new ArrayList<GPSCommandTypes>();
        try {

            // The value goes in as the number it was stored as, so pid 5 gives "ParentId = 5".
            Cursor c = queryTheCursor(String.format(
                    "SELECT * FROM cmdtype where ParentId = %s", pid));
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
        String sql = "DELETE FROM cmdtype";
        db.execSQL(sql);
    }

    public Cursor queryTheCursor(String querySting) {

        return db.rawQuery(querySting, null);
    }

    /**
     * Id goes through the constructor and the rest through setters; columns are read by name, so
     * their order here does not matter.
     */
    private GPSCommandTypes _get(Cursor c) {
        final GPSCommandTypes cmdType = new GPSCommandTypes(
                DBHelper.getIntCursorName(c, "Id"));
        cmdType.setParentId(DBHelper.getIntCursorName(c, "ParentId"));

        cmdType.setLve(DBHelper.getIntCursorName(c, "Lve"));
        cmdType.setName(DBHelper.getStrCursorName(c, "Name"));
        return cmdType;
    }
}
