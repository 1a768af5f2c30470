/*
 * Opens the one SQLite database shared by all table classes and builds or migrates its schema.
 * getInstance creates DatabaseConfig first, so its stored context is ready when onCreate asks for
 * the table class names. onCreate then builds each class by reflection and lets it create its own
 * table. onUpgrade ignores both version numbers and instead checks sqlite_master, dropping,
 * altering or recreating tables according to what is actually there.
 */
package com.brirovo.mobilemanager.database.core;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.brirovo.mobilemanager.util.Reserved;
import com.brirovo.mobilemanager.database.sqlitedal.SQLiteAppNetRecordes;
import com.brirovo.mobilemanager.database.sqlitedal.SQLiteMoblie3G;

import java.util.ArrayList;

/**
 * database helper
 */
public final class DatabaseHelper extends SQLiteOpenHelper {
    private static DatabaseHelper instance = null;
    private Reserved tableManager;
    private Context context;
    private static DatabaseConfig config;

    private DatabaseHelper(Context context) {
        super(context, DatabaseConfig.getDatabaseName(), null, DatabaseConfig.getVersion());
        this.context = context;
    }

    /**
     * Only the first context is kept; later calls return the same helper whatever context they
     * pass.
     */
    public static DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            config = DatabaseConfig.getInstance(context);
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    /**
     * Whether the named table exists.
     */
    private static boolean tableExists(SQLiteDatabase db, String tableName) {
        // Counts sqlite_master rows of type table with that name; any exception leaves the result
        // false.
        boolean result = false;
        try {
            Cursor cursor = db.rawQuery("select count(*) as c from Sqlite_master where type='table' and name='" + tableName.trim() + "'",
                    null);
            if (cursor.moveToNext()) {
                int count = cursor.getInt(0);
                if (count > 0) {
                    result = true;
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.getStackTrace();
        }
        return result;
    }

    /**
     * Whether the CREATE statement of the named table contains the given text.
     */
    private static boolean tableSqlContains(SQLiteDatabase db, String tableName, String contentValue) {
        // A plain substring test on the stored CREATE text, so "uploadValue" would also match a
        // column named uploadValueS; a missing table gives false.
        boolean result = false;
        try {
            Cursor cursor = db.rawQuery("select sql from sqlite_master where type='table' and name='" + tableName.trim() + "'", null);
            if (cursor.moveToNext()) {
                String sql = cursor.getString(0);
                if (sql.indexOf(contentValue) != -1) {
                    result = true;
                }
            }
            cursor.close();
        } catch (Exception e) {
            e.getStackTrace();
        }
        return result;
    }

    /**
     * create table
     */
    @Override
    public final void onCreate(SQLiteDatabase db) {
        tableManager = new Reserved();
        ArrayList dalClassNames = DatabaseConfig.getDalClassNames();
        // A class that fails to load, lacks a Context constructor or does not implement
        // TableCreator is printed and skipped, and the remaining tables are still created.
        for (int i = 0; i < dalClassNames.size(); i++) {
            try {
                String className = (String) dalClassNames.get(i);
                // each DAL class is created by reflection and creates its own table
                ((TableCreator) Class.forName(className).getConstructor(Context.class).newInstance(context))
                        .createTable(db);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

    }

    /**
     * update table
     */
    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each step checks the live schema first, so running onUpgrade on an already upgraded
        // database changes nothing.
        if (tableExists(db, "IsNetApps")) {
            db.execSQL("DROP TABLE IsNetApps");
        }

        // The default of 1 keeps existing rows visible to queryWhere, which filters on
        // stateValue=1.
        if (tableExists(db, "AppNetRecordes") && !tableSqlContains(db, "AppNetRecordes", "stateValue")) {
            db.execSQL("ALTER TABLE AppNetRecordes ADD COLUMN stateValue int default(1)");
        }

        // A table without uploadValue is dropped with its rows and rebuilt from createTable, even
        // if the ALTER above just ran.
        if (tableExists(db, "AppNetRecordes") && !tableSqlContains(db, "AppNetRecordes", "uploadValue")) {
            db.execSQL("DROP TABLE AppNetRecordes");
            new SQLiteAppNetRecordes(context).createTable(db);
        }

        if (!tableExists(db, "Mobile3G")) {
            new SQLiteMoblie3G(context).createTable(db);
        }
    }
}
