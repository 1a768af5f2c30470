/*
 * Gives every table class a writable database from the shared DatabaseHelper, opened on first use.
 * It also supplies a list query that turns each cursor row into an object through the subclass's
 * readRow, and a delete helper. Subclasses supply readRow and createTable.
 */
package com.brirovo.mobilemanager.database.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * database for base class
 */
public abstract class BaseDao implements TableCreator {
    private Context context;
    public SQLiteDatabase database;

    public BaseDao(Context context) {
        super();
        this.context = context;
    }

    /**
     * Runs a raw query; returns null if the query fails.
     */
    private Cursor rawQuery(String sql) {
        Cursor c = null;
        try {
            c = getDatabase().rawQuery(sql, null);
        } catch (Exception e) {
        }
        return c;
    }

    protected abstract Object readRow(Cursor cursor);

    /**
     * Reads the cursor to its end, converting each row with readRow, then closes it; a query with
     * no rows gives an empty list.
     */
    protected final List queryList(String sql) {
        Cursor cursor = rawQuery(sql);
        List list = new ArrayList();
        while (cursor.moveToNext()) {
            list.add(readRow(cursor));
        }
        cursor.close();
        return list;
    }

    /**
     * The where clause is "1=1 and " + sql, so sql must be a bare condition such as "id=3"; any
     * non-negative count returns true, including zero matched rows.
     */
    protected final Boolean deleteRows(String deleteTableName, String sql) {
        if (getDatabase().delete(deleteTableName, "1=1 and " + sql, null) >= 0) {
            return true;
        } else {
            return false;
        }
    }

    public final SQLiteDatabase getDatabase() {
        if (database == null) {
            database = DatabaseHelper.getInstance(context).getWritableDatabase();
        }
        return database;
    }
}
