/*
 * Records white-listed apps by package name and time in the WhiteApps table. Rows are mapped to
 * AppInfo objects, with the row id held in flags and operTime held in installDate.
 */
package com.brirovo.mobilemanager.database.sqlitedal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirovo.mobilemanager.util.DateUtil;
import com.brirovo.mobilemanager.database.core.BaseDao;
import com.brirovo.mobilemanager.model.AppInfo;

import java.util.Date;
import java.util.List;

/**
 * White-listed apps table.
 */
public class SQLiteWhiteApps extends BaseDao {

	public SQLiteWhiteApps(Context context) {
		super(context);
	}

	/**
	 * The install date is written as operTime. flags receives the new appId, or -1 on failure, and
	 * the result is true only for a positive id.
	 */
	public final Boolean insertRecord(AppInfo app) {
		ContentValues values = new ContentValues();
		values.put("operTime", DateUtil.formatDate(app.getInstallDate(), "yyyy-MM-dd HH:mm:ss"));
		values.put("packageName", app.getPackageName());
		Long theId = getDatabase().insert(getTableInfo()[0], null, values);
		app.setFlags(theId.intValue());
		return theId > 0 ? true : false;
	}

	@Override
	protected final  Object readRow(Cursor cursor) {
		AppInfo model = new AppInfo();
		int appId = cursor.getInt(cursor.getColumnIndex("appId"));
		String packageName = cursor.getString(cursor.getColumnIndex("packageName"));
		String operTimeText = cursor.getString(cursor.getColumnIndex("operTime"));
		Date operTime = DateUtil.parseDate(operTimeText, "yyyy-MM-dd HH:mm:ss");
		model.setFlags(appId);
		model.setPackageName(packageName); 
		model.setInstallDate(operTime);
		return model;
	}

	@Override
	public final void createTable(SQLiteDatabase db) { 
		StringBuilder strBui = new StringBuilder(); 
		strBui.append("\t\t").append("Create TABLE WhiteApps(");
		strBui.append("\t\t\t\t").append("[appId] integer PRIMARY KEY AUTOINCREMENT NOT NULL");
		strBui.append("\t\t\t\t").append(",[packageName] varchar(50) NOT NULL");
		strBui.append("\t\t\t\t").append(",[operTime] datetime NOT NULL");
		strBui.append("\t\t\t\t").append(")");
		db.execSQL(strBui.toString());
	}

	/**
	 * deleteRows puts sql after "1=1 and ", so here sql is a bare condition such as
	 * "packageName='x'", whereas queryWhere below needs a leading " and".
	 */
	public final Boolean deleteWhere(String sql) {
		return deleteRows(getTableInfo()[0], sql);
	}

	/**
	 * For example, queryWhere(" and packageName='x'") runs Select * From WhiteApps Where 1=1 and
	 * packageName='x'.
	 */
	public final List queryWhere(String sql) {
		return queryList("Select * From " + getTableInfo()[0] + " Where  1=1 " + sql);
	}

	private static String[] getTableInfo() {
		return new String[]{"WhiteApps", "appId"};
	}
}
