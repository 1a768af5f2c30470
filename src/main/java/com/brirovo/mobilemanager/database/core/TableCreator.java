/*
 * The single call DatabaseHelper uses to have each table class build its table.
 */
package com.brirovo.mobilemanager.database.core;

import android.database.sqlite.SQLiteDatabase;

/**
 *create table
 */
public interface TableCreator {

    void createTable(SQLiteDatabase db);

}
