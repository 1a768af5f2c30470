/*
 * Reads SMS threads and messages from the Android telephony content providers, names them from the
 * phone contacts, and deletes single messages or whole threads. The constructor builds a map from
 * phone numbers to contact names once. loadConversations uses that map to name and filter threads,
 * while loadThreadMessages queries the contacts provider again for each received message. Both
 * load methods use instance fields as scratch objects for each row. loadThreadMessages refills
 * seenThreads, and loadConversations stores the total message count of the listed threads in
 * ActivityClearSession.messageCount.
 */
package com.brirovo.mobilemanager.floatwindow;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;
import android.text.TextUtils;
import android.util.Log;

import com.brirovo.mobilemanager.activity.ActivityClearSession;
import com.brirovo.mobilemanager.base.ContextHolder;
import com.brirovo.mobilemanager.model.SmsMessage;
import com.brirovo.mobilemanager.model.SmsConversation;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public final class SmsConversationLoader extends ContextHolder {

    /**
     * Column order matters: getString reads index 0 as the display name and index 1 as the phone
     * number.
     */
    private static final String[] contactProjection =
        new String[]{
        	"display_name",
        	"data1",
        	"photo_id", 
        	"contact_id"
    };
	
    /**
     * Scratch message for the current row, set back to null after it is added to the list.
     */
    private SmsMessage currentMessage = null;
    /**
     * Maps a phone number, cut to its last 11 characters when longer, to a contact display name.
     */
    HashMap contactNames;
    /**
     * loadThreadMessages fills this with each message's list index mapped to its selected flag.
     */
    public HashMap seenThreads;
    public static boolean enabled = false;
    final String addressColumn = "address";
    public static final Uri conversationsUri = Uri.parse("content://mms-sms/conversations");
    final String threadIdColumn = "thread_id";
    public static final Uri simpleConversationsUri = conversationsUri.buildUpon().appendQueryParameter("simple", "true").build();
    SmsConversation currentConversation;

    /**
     * Numbers longer than 11 characters are keyed by their last 11, e.g. "+8612345678901" becomes
     * "12345678901". When two contacts share a key, the later row wins. A null cursor leaves the
     * map empty.
     */
    public SmsConversationLoader(Context context) {
        super(context);
        HashMap contactNames = new HashMap();
        Cursor c =context.getContentResolver().query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contactProjection, null, null, null);
        if (c != null) {
            while (c.moveToNext()) {
            	String address = c.getString(1);
                if (!TextUtils.isEmpty(address)) {
                    if (address != null && address.length() > 11) {
                        address = address.substring(address.length() - 11, address.length());
                    }
                    contactNames.put(address, c.getString(0));
                }
            }
            c.close();
        }
        this.contactNames = contactNames;
        seenThreads = new HashMap();
    }

    /**
     * Deletes SMS rows whose _id equals getId(), only for messages whose isSelected() is true.
     * The list must hold SmsMessage.
     */
    public static void deleteSmsMessages(Activity activity, List list) {
    	SmsMessage sms;
    	Iterator iterator = list.iterator();
        while (iterator.hasNext()) {
            sms = (SmsMessage)iterator.next();
            if (sms.isSelected()) {
                // Issues one delete per selected message, passing its id as the string argument.
                activity.getContentResolver().delete(Uri.parse("content://sms"), "_id=?", new String[] { new StringBuilder(String.valueOf(sms.getId())).toString() });
            }
        }
    }

    public static void deleteThreadMessages(ContentResolver contentResolver, Set set) {
        // Each element must be an Integer thread id; every SMS in that thread is deleted.
        for (Integer integer : (Set<Integer>) set) {
            contentResolver.delete(Uri.parse("content://sms"), "THREAD_ID=?", new String[] { integer + "" });
        }
    }

    public final List loadThreadMessages(ContentResolver contentResolver, String thread_id) {
        // seenThreads is cleared first, so it only describes the most recently loaded thread.
        seenThreads.clear();
        List list = new ArrayList();
        Cursor cursor = contentResolver.query(Uri.parse("content://sms"), null, "thread_id = ?", new String[] { new StringBuilder(String.valueOf(thread_id)).toString() }, null);
        if (cursor.moveToFirst()) {
            do {
                currentMessage = new SmsMessage();
                currentMessage.setId(cursor.getInt(cursor.getColumnIndex("_id")));
                currentMessage.setAddress(cursor.getString(cursor.getColumnIndex(addressColumn)));
                if(cursor.getInt(cursor.getColumnIndex("type")) < 2) { // 接收到的信息
	                // Looks up the first SMS row of the whole thread, so every received message in
	                // the thread gets the same sender name.
	                Cursor cursor2 = contentResolver.query(Uri.parse("content://sms"), new String[] { 
	                		threadIdColumn,
	                		addressColumn  }, 
	                		"thread_id = ?", new String[] { 
	                		new StringBuilder(String.valueOf(thread_id)).toString() }, null);
	                cursor2.moveToFirst();
	                String address = cursor2.getString(cursor2.getColumnIndex("address"));
                    if (address != null && address.length() > 11) {
                    	address = address.substring(address.length() - 11, address.length());
                    }
                    String name = address;
            		if(cursor2.getCount() > 0) {
                        // Matches contacts whose number contains the trimmed address. The first
                        // match supplies the name; otherwise the address itself is shown.
                        Cursor cursor3 = contentResolver.query(ContactsContract.CommonDataKinds.Phone.CONTENT_URI, contactProjection, 
                        		"data1 like ?", new String[]{ "%" + address  + "%"}, null);
                        cursor3.moveToFirst();
                        if(cursor3.getCount() > 0) { // 找到联系人
                            name = cursor3.getString(0); // DISPLAY_NAME
                        }  
                        cursor3.close();
            		}
            		else { // 陌生人
            			name = "陌生人";
                        Log.d("dev_name", "陌生人");
            		} 
                    cursor2.close();
                    currentMessage.setText(String.valueOf(name) + ":" + cursor.getString(cursor.getColumnIndex("body")));
                }
                else { // 发送的信息， 标识我
                	// Type values of 2 or more count as sent and get the "我:" prefix.
                	currentMessage.setText("我:" + cursor.getString(cursor.getColumnIndex("body")));
                }
                    
                currentMessage.setDate(cursor.getLong(cursor.getColumnIndex("date")));
                list.add(currentMessage);
                // The key is the message's position in the returned list, so entries line up with
                // list indexes.
                seenThreads.put(Integer.valueOf(list.size() - 1), Boolean.valueOf(currentMessage.isSelected()));
                currentMessage = null;
            } while (cursor.moveToNext());
        }
        cursor.close();
        return list;
    }

    /**
     * Lists threads dated before date, newest first. The filter is 0 for all, 1 for
     * contacts only, 2 for strangers only. Any other value lists nothing.
     */
    public final List loadConversations(ContentResolver contentResolver, Date date, int filter) {
        long time = System.currentTimeMillis();
        Uri uri  = Uri.parse("content://mms-sms/conversations").buildUpon().appendQueryParameter("simple", "true").build();
        int sum = 0;
        List list = new ArrayList();
        // Returns only threads dated strictly before date, newest first, from the simple
        // conversations view.
        Cursor cursor = contentResolver.query(uri, new String[] { "_id", "date", "message_count","snippet" }, "date < ?", new String[] { String.valueOf(date.getTime()) }, "date desc");
        // A null cursor (no SMS provider on the phone) lists nothing.
        if (cursor != null && cursor.moveToFirst()) { 
            do {
                currentConversation = new SmsConversation();
                currentConversation.setThreadId(cursor.getInt(cursor.getColumnIndex("_id")));
                currentConversation.setDate(cursor.getLong(cursor.getColumnIndex("date")));
                new Date(cursor.getLong(cursor.getColumnIndex("date")));
	            currentConversation.setMessageCount(cursor.getInt(cursor.getColumnIndex("message_count")));
                currentConversation.setSnippet(cursor.getString(cursor.getColumnIndex("snippet")));
                
                // The thread's first SMS row supplies the address used to name and filter it.
                Cursor cursor2 = contentResolver.query(Uri.parse("content://sms"), new String[] { "thread_id", "address" }, "thread_id = ?", new String[] { cursor.getString(cursor.getColumnIndex("_id")) }, null);
                if (cursor2.getCount() > 0) {
                    cursor2.moveToFirst();
                    String address = cursor2.getString(cursor2.getColumnIndex("address"));
                    // Only "+86" numbers longer than 11 characters are cut to their last 11 to match
                    // the contact map keys. Other numbers are looked up unchanged.
                    if (address != null && address.startsWith("+86") && address.length() > 11) {
                        address = address.substring(address.length() - 11, address.length());
                    }
                    // sum adds message_count only for threads that get into the list.
                    switch (filter) {
                    case 0: // 所有短信
                    	if (this.contactNames.containsKey(address))
                    	    currentConversation.setName((String)this.contactNames.get(address));                
                   	 	else 
                   	 		currentConversation.setName(cursor2.getString(cursor2.getColumnIndex("address")));
                    	sum += currentConversation.getMessageCount();
		                list.add(currentConversation);
                    	break;
                    case 1: // 联系人短信
                        if (this.contactNames.containsKey(address)) {
                        	currentConversation.setName((String)this.contactNames.get(address));
                        	sum += currentConversation.getMessageCount();
    		                list.add(currentConversation);
                        }
                    	break;
                    case 2: // 陌生人短信 
                   	 	if (!this.contactNames.containsKey(address)) {
                   	 		currentConversation.setName(cursor2.getString(cursor2.getColumnIndex("address")));
                        	sum += currentConversation.getMessageCount();
    		                list.add(currentConversation);
                   	 	}
                    	break;
                    default:
                   	 	Log.d("dev_name", "陌生人");
                    	break;
                   } 
                } else {
                    // A thread with no SMS rows gets a name but is never added to the list, so no
                    // filter returns it.
                    currentConversation.setName("陌生人");
                    Log.d("dev_name", "陌生人");
                }
                cursor2.close();
                currentConversation = null;
            } while (cursor.moveToNext());
        }
        if (cursor != null)
            cursor.close();
        // Written on every call, so a null cursor or no matching thread sets the count to 0.
        ActivityClearSession.messageCount = sum;
        return list;
    }
    
    
}
