/*
 * Stores per-app traffic records as UsageStat objects in the AppNetRecordes table. toContentValues
 * and readRow map the same seven data columns in opposite directions. The row id is carried in the
 * UsageStat status field, so insertRecord, readRow and updateRecord agree on which row a UsageStat
 * refers to. Rows with stateValue 1 are live: queryWhere returns only those, and resetStateValue
 * sets matching ones to 0 so that later queries skip them.
 */
package com.brirovo.mobilemanager.database.sqlitedal;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.brirovo.mobilemanager.util.DateUtil;
import com.brirovo.mobilemanager.database.core.BaseDao;
import com.brirovo.mobilemanager.database.core.DatabaseHelper;
import com.brirovo.mobilemanager.entity.UsageStat;

import java.util.Date;
import java.util.List;

/**
 * Per-app network traffic records table.
 */
public class SQLiteAppNetRecordes extends BaseDao {

    private Context context;

    public SQLiteAppNetRecordes(Context context) {
        super(context);
        this.context = context;
    }

    private static String[] getTableInfo() {
        return new String[]{"AppNetRecordes", "id"};
    }

    private static ContentValues toContentValues(UsageStat appNetModel) {
        ContentValues values = new ContentValues();
        values.put("packageName", appNetModel.getPackageName());
        // The date is stored as text in this pattern, and readRow parses it back with the same
        // pattern.
        values.put("createDate", DateUtil.formatDate(appNetModel.getDate(), "yyyy-MM-dd HH:mm:ss"));
        values.put("uploadValue", Long.valueOf(appNetModel.getUploaded()));
        values.put("downloadValue", Long.valueOf(appNetModel.getDownloaded()));
        values.put("uploadValueS", Long.valueOf(appNetModel.getTxCounter()));
        values.put("downloadValueS", Long.valueOf(appNetModel.getRxCounter()));
        // The count field becomes stateValue, which decides whether queryWhere returns the row.
        values.put("stateValue", Integer.valueOf(appNetModel.getCount()));
        return values;
    }

    @Override
    protected final Object readRow(Cursor cursor) {
        UsageStat stat = new UsageStat();
        int id = cursor.getInt(cursor.getColumnIndex("id"));
        String packageName = cursor.getString(cursor.getColumnIndex("packageName"));
        String createDateStr = cursor.getString(cursor.getColumnIndex("createDate"));
        Date createDate = DateUtil.parseDate(createDateStr, "yyyy-MM-dd HH:mm:ss");
        long uploadValue = cursor.getLong(cursor.getColumnIndex("uploadValue"));
        long downloadValue = cursor.getLong(cursor.getColumnIndex("downloadValue"));
        long uploadValueS = cursor.getLong(cursor.getColumnIndex("uploadValueS"));
        long downloadValueS = cursor.getLong(cursor.getColumnIndex("downloadValueS"));
        int stateValue = cursor.getInt(cursor.getColumnIndex("stateValue"));
        // The row id goes into status, the same field updateRecord uses to find the row.
        stat.setStatus(id);
        stat.setPackageName(packageName);
        stat.setDate(createDate);
        stat.setUploaded(uploadValue);
        stat.setDownloaded(downloadValue);
        stat.setTxCounter(uploadValueS);
        stat.setRxCounter(downloadValueS);
        stat.setCount(stateValue);
        return stat;
    }

    @Override
    public final void createTable(SQLiteDatabase db) {
        StringBuilder strBui = new StringBuilder();
        strBui.append("\t\t").append("Create TABLE AppNetRecordes(");
        strBui.append("\t\t\t\t").append(" [id] integer PRIMARY KEY AUTOINCREMENT NOT NULL");
        strBui.append("\t\t\t\t").append(",[packageName] varchar(30) NOT NULL");
        strBui.append("\t\t\t\t").append(",[createDate] datetime");
        strBui.append("\t\t\t\t").append(",[uploadValue] bigint");
        strBui.append("\t\t\t\t").append(",[downloadValue] bigint");
        strBui.append("\t\t\t\t").append(",[uploadValueS] bigint");
        strBui.append("\t\t\t\t").append(",[downloadValueS] bigint");
        strBui.append("\t\t\t\t").append(",[stateValue] int");
        strBui.append("\t\t\t\t").append(")");
        db.execSQL(strBui.toString());
    }

    /**
     * All inserts run in one transaction and are committed together when endTransaction follows
     * setTransactionSuccessful. The database field is filled here directly, so getDatabase inside
     * the loop returns that same connection.
     */
    public final boolean insertAll(List recordes) {
        boolean isSucess = false;

        if (database == null) {
            database = DatabaseHelper.getInstance(context).getWritableDatabase();
        }
        database.beginTransaction();
        int len = recordes.size();
        for (int i = 0; i < len; i++) {
            ContentValues values = toContentValues((UsageStat) recordes.get(i));
            getDatabase().insert(getTableInfo()[0], null, values);
        }
        database.setTransactionSuccessful();
        database.endTransaction();

        return isSucess;
    }

    /**
     * Copies the new row id, or -1 when SQLiteDatabase.insert fails, into status and returns it.
     */
    public final int insertRecord(UsageStat appNetModel) {
        ContentValues values = toContentValues(appNetModel);
        Long status = getDatabase().insert(getTableInfo()[0], null, values);
        appNetModel.setStatus(status.intValue());
        return appNetModel.getStatus();
    }

    /**
     * Finds the row by the id held in status, so the UsageStat should come from insertRecord or
     * readRow; returns true only when a row changed.
     */
    public final Boolean updateRecord(UsageStat appNetModel) {
        ContentValues values = toContentValues(appNetModel);
        int flag = 0;
        flag = getDatabase().update(getTableInfo()[0], values, " 1=1 and id=" + appNetModel.getStatus(), null);
        if (flag > 0) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Goes through deleteRows, so sql is a bare condition such as "packageName='x'".
     */
    public final Boolean deleteWhere(String sql) {

        return deleteRows(getTableInfo()[0], sql);
    }

    /**
     * sql follows the stateValue filter, so it must begin with "and" or another clause. For
     * example, " and packageName='x'" runs Select * From AppNetRecordes Where 1=1 and stateValue=1
     * and packageName='x'.
     */
    public final List queryWhere(String sql) {
        return queryList("Select * From " + getTableInfo()[0] + " Where  1=1 " + " and stateValue=1 " + sql);
    }

    /**
     * SQLite column names ignore case, so StateValue is the stateValue column; sql needs a leading
     * "and", as in queryWhere.
     */
    public final void resetStateValue(String sql) {
        String sqlUpdate = "update " + getTableInfo()[0] + " set StateValue=0 where 1=1" + " and StateValue=1 " + sql;
        getDatabase().execSQL(sqlUpdate);
    }
}
