/*
 * Stand-in for the phone's own SMS/MMS and contacts providers (authorities "sms", "mms-sms" and
 * "com.android.contacts"), which belong to the phone, not to this app. It keeps an in-memory SQLite
 * database with just the URIs and columns the app reads and deletes:
 * content://sms (_id, thread_id, address, type, body, date), content://mms-sms/conversations
 * (_id, date, message_count, snippet, worked out from the SMS rows of each thread) and
 * content://com.android.contacts/data/phones (display_name, data1, photo_id, contact_id).
 * Rows are put in with ContentResolver.insert, as the phone's own apps would.
 */
package phonestub;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.net.Uri;

public class SmsProviderStandIn extends ContentProvider {

	private static final int SMS = 1;
	private static final int CONVERSATIONS = 2;
	private static final int PHONES = 3;
	private static final UriMatcher MATCHER = new UriMatcher(UriMatcher.NO_MATCH);
	static {
		MATCHER.addURI("sms", null, SMS);
		MATCHER.addURI("mms-sms", "conversations", CONVERSATIONS);
		MATCHER.addURI("com.android.contacts", "data/phones", PHONES);
	}

	private SQLiteOpenHelper helper;

	@Override
	public boolean onCreate() {
		helper = new Helper(getContext());
		return true;
	}

	private static String table(Uri uri) {
		switch (MATCHER.match(uri)) {
		case SMS:
			return "sms";
		case CONVERSATIONS:
			return "conversations";
		case PHONES:
			return "phones";
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
	}

	@Override
	public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
		return helper.getReadableDatabase().query(table(uri), projection, selection, selectionArgs, null, null, sortOrder);
	}

	@Override
	public Uri insert(Uri uri, ContentValues values) {
		String table = table(uri);
		if (table.equals("conversations"))
			throw new IllegalArgumentException("Conversations come from their messages: " + uri);
		long id = helper.getWritableDatabase().insert(table, null, values);
		return id < 0 ? null : Uri.withAppendedPath(uri, String.valueOf(id));
	}

	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String table = table(uri);
		if (table.equals("conversations"))
			throw new IllegalArgumentException("Delete the messages instead: " + uri);
		return helper.getWritableDatabase().delete(table, selection, selectionArgs);
	}

	@Override
	public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
		throw new UnsupportedOperationException("update " + uri);
	}

	@Override
	public String getType(Uri uri) {
		return null;
	}

	/** The in-memory database (name null): it lasts as long as this provider. */
	private static final class Helper extends SQLiteOpenHelper {
		Helper(Context context) {
			super(context, null, null, 1);
		}

		@Override
		public void onCreate(SQLiteDatabase db) {
			db.execSQL("CREATE TABLE sms (_id INTEGER PRIMARY KEY AUTOINCREMENT, thread_id INTEGER, "
					+ "address TEXT, type INTEGER DEFAULT 1, body TEXT, date INTEGER)");
			// One row per thread: its newest date, its number of messages and the newest body
			// (CAST keeps the INTEGER affinity of the phone's date column, so "date < ?" compares numbers)
			db.execSQL("CREATE VIEW conversations AS SELECT thread_id AS _id, CAST(MAX(date) AS INTEGER) AS date, "
					+ "COUNT(*) AS message_count, body AS snippet FROM sms GROUP BY thread_id");
			db.execSQL("CREATE TABLE phones (_id INTEGER PRIMARY KEY AUTOINCREMENT, display_name TEXT, "
					+ "data1 TEXT, photo_id INTEGER, contact_id INTEGER)");
		}

		@Override
		public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
			// an in-memory database is always created at version 1, so it is never upgraded
		}
	}
}
