/*
 * Keeps a local copy of command link rows in the commandLink table of the shared app database.
 * Each addCommand call replaces the whole table's contents, and the query methods read the rows
 * back as GPSCommandLink objects. Every statement goes through the one writable handle opened in
 * the constructor. Values are matched by position when inserted and by column name in _get, so the
 * four-column order in onCreate and in both inserts must stay in step.
 */
package com.telvario.android.db;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.telvario.factory.appString;
import com.telvario.model.GPSCommandLink;

import java.util.ArrayList;
import java.util.List;

public class SQLiteGPSCommandLink extends SQLiteOpenHelper {
    /**
     * Writable handle used by all methods; the addCommand overloads reopen it when they find it
     * closed, while clear and queryTheCursor use it as it is.
     */
    private SQLiteDatabase db;

    public SQLiteGPSCommandLink(Context context) {
        super(context, DBHelper.DATABASE_NAME, null, DBHelper.DATABASE_VERSION);
        db=getWritableDatabase();

        // SQLiteOpenHelper runs onCreate only when the database file is first created, and several
        // helpers share this file and version, so the table is created here explicitly in case
        // another helper created the file first.
        onCreate(db);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE if not exists commandLink("
				+ "id,"
                + "parentId,"
                + "parmId,"
				+ "parmIndex)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Only this helper's table is dropped and rebuilt, so its rows are gone until the next
        // addCommand.
        String sql = "DROP TABLE IF EXISTS commandLink";
        db.execSQL(sql);
        onCreate(db);
    }

    public void addCommand(List<GPSCommandLink> cmds) {
        if(!db.isOpen())
        {
            db=getWritableDatabase();
        }

        // clear runs inside the transaction, so a failed insert rolls the delete back too: a table
        // of 5 rows given 3 new ones that fail on the second keeps its original 5.
        db.beginTransaction();
        clear();
        try {
            // An empty list commits an empty table.
            for (GPSCommandLink cmd : cmds) {
                db.execSQL(
                        "INSERT INTO commandLink VALUES(?,?,?,?)",
                        new Object[] {cmd.getId(),
                                cmd.getParentId(),
                                cmd.getParmId(),
								cmd.getParmIndex()});
            }
            db.setTransactionSuccessful();
        } catch (android.database.SQLException e) {
            // the transaction is not marked successful and gets rolled back
        } finally {
            db.endTransaction();
        }
    }
    public void addCommand(GPSCommandLink[] cmds) {
        if(!db.isOpen())
        {
            db=getWritableDatabase();
        }
        db.beginTransaction();
        clear();
        try {
            for (GPSCommandLink cmd : cmds) {
                db.execSQL(
                        "INSERT INTO commandLink VALUES(?,?,?,?)",
                        new Object[] {cmd.getId(),
                                cmd.getParentId(),
                                cmd.getParmId(),
                                cmd.getParmIndex() });
            }
            db.setTransactionSuccessful();
        } catch (android.database.SQLException e) {
            // the transaction is not marked successful and gets rolled back
        } finally {
            db.endTransaction();
        }

    }

    public List<GPSCommandLink> query() {
        ArrayList<GPSCommandLink> gcas = new ArrayList<GPSCommandLink>();
        try {
            Cursor c = queryTheCursor("SELECT * FROM commandLink");
            while (c.moveToNext()) {
                gcas.add(_get(c));
            }
            c.close();
            return gcas;
        } catch (Exception e) {
            e.printStackTrace();
            // Callers get an empty list when the table has no rows and null when any exception
            // occurs, so the two cases can be told apart.
            return null;
        }
    }
    public List<GPSCommandLink> query(List<Integer> ids) {
        ArrayList<GPSCommandLink> gcas = new ArrayList<GPSCommandLink>();
        try {
            // The ids go in as numbers, as they were stored: ids [3, 7] give "id in (3,7)". The
            // column has no type, so a quoted '3' would never equal the stored 3.
            Cursor c = queryTheCursor(String.format(
                    "SELECT * FROM commandLink where id in (%s)", appString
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
        String sql = "DELETE FROM commandLink";
        db.execSQL(sql);
    }

    public Cursor queryTheCursor(String querySting) {

        return db.rawQuery(querySting, null);
    }

    private GPSCommandLink _get(Cursor c) {
        final GPSCommandLink cmd = new GPSCommandLink();
		cmd.setId(DBHelper.getIntCursorName(c, "id"));
		
		cmd.setParentId(DBHelper.getIntCursorName(c, "parentId"));

        cmd.setParmId(DBHelper.getIntCursorName(c, "parmId"));

		cmd.setParmIndex(DBHelper.getIntCursorName(c, "parmIndex"));
        return cmd;
    }
}
