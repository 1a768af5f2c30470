/*
 * Keeps mobile data upload and download totals with a timestamp as Timing objects in the Mobile3G
 * table. toContentValues writes the three data columns, and readRow reads them back together with
 * mobileId. insertRecord and updateRecord keep that mobileId in the Timing id field.
 * DatabaseHelper.onUpgrade also calls createTable when this table is missing.
 */
package com.brirovo.mobilemanager.database.sqlitedal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirovo.mobilemanager.util.DateUtil;
import com.brirovo.mobilemanager.database.core.BaseDao;
import com.brirovo.mobilemanager.entity.Timing;

import java.util.Date;
import java.util.List;

/**
 * Mobile data traffic table.
 */
public class SQLiteMoblie3G extends BaseDao {

	private Context context;

	public SQLiteMoblie3G(Context context){
		super(context);
		this.context = context;
	}

	private static ContentValues toContentValues(Timing timingModel) {
		ContentValues values = new ContentValues();
		values.put("uploadValue", Long.valueOf(timingModel.getUploaded()));
		values.put("downloadValue", Long.valueOf(timingModel.getDownloaded()));
		// The date is stored as text in this pattern; readRow parses it with the same pattern.
		values.put("createDate", DateUtil.formatDate(timingModel.getDate(), "yyyy-MM-dd HH:mm:ss"));
		return values;
	}

	@Override
	protected final Object readRow(Cursor cursor) {
		Timing timingModel = new Timing();
		int id = cursor.getInt(cursor.getColumnIndex("mobileId"));
		long mobileUpLoadValue = cursor.getLong(cursor.getColumnIndex("uploadValue"));
		long mobileDowndLoadValue = cursor.getLong(cursor.getColumnIndex("downloadValue"));
		String createDateStr = cursor.getString(cursor.getColumnIndex("createDate"));
		Date createDate = DateUtil.parseDate(createDateStr, "yyyy-MM-dd HH:mm:ss");
		timingModel.setId(id);
		timingModel.setUploaded(mobileUpLoadValue);
		timingModel.setDownloaded(mobileDowndLoadValue);
		timingModel.setDate(createDate);
		return timingModel;
	}

	@Override
	public final void createTable(SQLiteDatabase db) {
		StringBuilder strBui = new StringBuilder();
		strBui.append("\t\t").append("Create TABLE Mobile3G(");
		strBui.append("\t\t\t\t").append("[mobileId] integer PRIMARY KEY AUTOINCREMENT NOT NULL");
		strBui.append("\t\t\t\t").append(",[uploadValue] bigint NOT NULL");
		strBui.append("\t\t\t\t").append(",[downloadValue] bigint NOT NULL");
		strBui.append("\t\t\t    ").append(",[createDate] datetime NOT NULL");
		strBui.append("\t\t\t\t").append(")");
		db.execSQL(strBui.toString());
	}

	/**
	 * Stores the new mobileId, or -1 when the insert fails, into id and returns it.
	 */
	public final int insertRecord(Timing timingModel) {
		ContentValues values = toContentValues(timingModel);
		Long id = getDatabase().insert(getTableInfo()[0], null, values);
		timingModel.setId(id.intValue());
		return timingModel.getId();
	}

	/**
	 * true only when at least one row matched the mobileId held in id.
	 */
	public final Boolean updateRecord(Timing timingModel) {
		ContentValues values = toContentValues(timingModel);
		int flag = 0;
		flag = getDatabase().update(getTableInfo()[0], values, " 1=1 and mobileId=" + timingModel.getId(), null);
		if (flag > 0) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * sql is appended after 1=1 and must begin with "and" or another clause. For example, " and
	 * uploadValue>0" runs Select * From Mobile3G Where 1=1 and uploadValue>0.
	 */
	public final List queryWhere(String sql) {
		return queryList("Select * From " + getTableInfo()[0] + " Where  1=1 " + sql);
	}

	/**
	 * Unlike deleteRows, this runs a raw DELETE, so sql needs a leading "and" as in queryWhere,
	 * and no row count comes back.
	 */
	public final void deleteWhere(String sql) {
		getDatabase().execSQL("DELETE FROM Mobile3G WHERE 1=1 " + sql);
	}

	/**
	 * Holds the table name and key column; only the name is read here.
	 */
	private static String[] getTableInfo() {
		return new String[]{"Mobile3G", "mobileId"};
	}
}
