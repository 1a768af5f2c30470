/*
 * Applies the results of SMS loading to the ClearNote activity's list on the handler's thread.
 * Code 1 builds the adapter after the first load, and code 2 refreshes the existing adapter.
 */
package com.brirovo.mobilemanager.activity;

import android.os.Handler;
import android.os.Message;

import com.brirovo.mobilemanager.adapter.SimpleNoteAdapter;

final class ClearNoteHandler extends Handler {

	final ActivityClearNote owner;

	ClearNoteHandler(ActivityClearNote note) {
		owner = note;
	}

	@Override
	public final void handleMessage(Message msg) {
		switch (msg.what) {
		case 1:
			owner.dataSource = new SimpleNoteAdapter(owner, owner.notes);
			owner.noteList.setAdapter(owner.dataSource);
			owner.countText.setText("短信总数：" + owner.notes.size());
			owner.loadingDialog.dismiss();
			// An empty noteMap, which is the loader's seen-thread map, closes the activity once
			// the dialog is gone.
			if (owner.noteMap.size() <= 0) {
				owner.finish();
			}
			break;
		case 2:
			// Requires an earlier code 1 message to have created dataSource.
			owner.dataSource.notifyDataSetChanged();
			owner.noteList.setAdapter(owner.dataSource);
			owner.countText.setText("短信总数：" + owner.notes.size());
			owner.loadingDialog.dismiss();
			break;
		}
		super.handleMessage(msg);
	}
}
