/*
 * Binds SMS conversation rows with a name-and-count title, a snippet and a check icon, and
 * attaches a NoteCheckListener to each check icon so taps flip that row's selection. The adapter
 * and its listeners share items, selected, currentNote and handler through package fields. Because
 * getView reconciles selected only for rows it binds, the set reflects the flags of rows already
 * displayed plus listener changes.
 */
package com.brirovo.mobilemanager.adapter;

import android.content.Context;
import android.os.Handler;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.adapter.base.BaseListAdapter;
import com.brirovo.mobilemanager.model.SmsConversation;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * Binds SmsConversation rows and keeps selected in sync with each bound row's isSelected flag,
 * keyed by thread id.
 */
public final class NoteListAdapter extends BaseListAdapter {
	public List items = null;
	public int count = 0;
	/**
	 * Thread ids of selected conversations; a HashSet, so adding the same id twice keeps one
	 * entry.
	 */
	Set selected;
	/**
	 * Scratch reference to the conversation being bound or clicked; getView resets it to null
	 * after each bind.
	 */
	SmsConversation currentNote;
	Handler handler;
	private Context context;

	public NoteListAdapter(Context context, List items, Handler handler) {
		super(context, items);
		this.items = items;
		this.context = context;
		this.selected = new HashSet();
		this.handler = handler;
	}

	/**
	 * Returns the live set itself, so later binds and clicks change what callers hold.
	 */
	public Set getSelected() {
		return selected;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoteListHolder noteListHolder = null;
		if (convertView == null) {
			convertView = getInflater().inflate(R.layout.note_item, null);
			noteListHolder = new NoteListHolder();
			noteListHolder.title = (TextView) convertView
					.findViewById(R.id.tvNoteName);
			noteListHolder.check = (ImageView) convertView
					.findViewById(R.id.ivCheck);
			noteListHolder.content = (TextView) convertView
					.findViewById(R.id.tvNoteContent);
			convertView.setTag(noteListHolder);
		} else {
			noteListHolder = (NoteListHolder) convertView.getTag();
		}
		if (items.size() == 0) {

		} else {
			currentNote = (SmsConversation) items
					.get(position);
			// Example: name "a" with message count 2 is shown as "a(2)".
			noteListHolder.title.setText(currentNote.getName()
					+ "(" + currentNote.getMessageCount() + ")");
			noteListHolder.content.setText(currentNote.getSnippet());
			noteListHolder.check
					.setBackgroundResource(currentNote.isSelected() ? R.drawable.icon_checked
							: R.drawable.icon_unchecked);
			if(currentNote.isSelected()) {
				selected.add(currentNote.getThreadId());
			} else {
				if(selected.contains(currentNote.getThreadId())) {
					selected.remove(currentNote.getThreadId());
				}
			}
			// A new listener is created on every bind so it captures the current position and
			// holder of a recycled row.
			noteListHolder.check.setOnClickListener(new NoteCheckListener(this, position, noteListHolder));
			currentNote = null;
		}
		return convertView;
	}

	@Override
	public int getCount() {
		if (items != null) {
			count = items.size();
		}
		return count;
	}

}
