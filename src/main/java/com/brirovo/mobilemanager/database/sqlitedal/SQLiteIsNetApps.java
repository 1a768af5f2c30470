/*
 * Maps rows of the IsNetApps table, each an app id and a package name, to Header objects, and
 * creates that table. DatabaseHelper.onUpgrade drops this table whenever it exists.
 */
package com.brirovo.mobilemanager.database.sqlitedal;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirovo.mobilemanager.database.core.BaseDao;
import com.brirovo.mobilemanager.entity.Header;

public class SQLiteIsNetApps  extends BaseDao {

	public SQLiteIsNetApps(Context context) {
		super(context);
	}
	@Override
	protected final Object readRow(Cursor cursor) {
		// appId becomes the Header code and packageName becomes its name.
		Header app;
		int id = cursor.getInt(cursor.getColumnIndex("appId"));
		String packageName = cursor.getString(cursor.getColumnIndex("packageName"));
		app = new Header();
		app.setCode(id);
		app.setName(packageName);
		return app;
	}

	@Override
	public final	void createTable(SQLiteDatabase db) {
		StringBuilder strBui = new StringBuilder(); 
		strBui.append("\t\t").append("Create TABLE IsNetApps(");
		strBui.append("\t\t\t\t").append("[appId] integer PRIMARY KEY AUTOINCREMENT NOT NULL");
		strBui.append("\t\t\t\t").append(",[packageName] varchar(50) NOT NULL");
		strBui.append("\t\t\t\t").append(")");
		db.execSQL(strBui.toString());
	}
}
