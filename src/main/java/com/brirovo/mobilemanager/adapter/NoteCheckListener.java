package com.brirovo.mobilemanager.adapter;

import android.os.Message;
import android.view.View;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.model.SmsConversation;

/**
 * Toggles isSelected on the item at the captured position, then updates the icon and the adapter's
 * selected set.
 */
final class NoteCheckListener implements View.OnClickListener {

	final NoteListAdapter adapter;
	private final int position;
	private final NoteListHolder holder;
	NoteCheckListener(NoteListAdapter adapter, int position, NoteListHolder holder) {
		this.adapter = adapter;
		this.position = position;
		this.holder = holder;
	}

	@Override
	public void onClick(View v) {
		adapter.currentNote = (SmsConversation) adapter.items.get(position);
		adapter.currentNote.setSelected(!adapter.currentNote.isSelected());
		holder.check.setBackgroundResource(adapter.currentNote.isSelected() ? R.drawable.icon_checked
				: R.drawable.icon_unchecked);
		if(adapter.currentNote.isSelected()) {
			adapter.selected.add(adapter.currentNote.getThreadId());
		} else {
			if(adapter.selected.contains(adapter.currentNote.getThreadId())) {
				adapter.selected.remove(adapter.currentNote.getThreadId());
				// notify the handler that an entry was deselected
				Message msg = new Message();
				// This message is sent only when a type actually leaves the set; selecting a row
				// sends nothing.
				msg.what = 3;
				adapter.handler.sendMessage(msg);
			}
		}
	}
}
