/*
 * Loads SMS conversations off the UI thread for the ClearNote activity. It stores the message list
 * and the loader's seen-thread map on the activity, then sends code 1 so ClearNoteHandler builds
 * the list.
 */
package com.brirovo.mobilemanager.activity;

import android.os.Message;

import com.brirovo.mobilemanager.floatwindow.SmsConversationLoader;

final class LoadClearNoteThread extends Thread {

	final ActivityClearNote owner;

	LoadClearNoteThread(ActivityClearNote context) {
		owner = context;
	}

	@Override
	public final void run() {
		owner.noteAdapter = new SmsConversationLoader(owner);
		owner.notes = owner.noteAdapter.loadThreadMessages(owner.getContentResolver(), owner.intent.getAction());
		owner.noteMap = owner.noteAdapter.seenThreads;
		Message message = new Message();
		message.what = 1;
		owner.handler.sendMessage(message);
		// Thread.run with no Runnable target does nothing, so this call adds no work.
		super.run();
	}

}
