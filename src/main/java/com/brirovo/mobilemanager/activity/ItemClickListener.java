/*
 * Toggles the selection flag of the tapped message, mirrors it into noteMap keyed by list
 * position, then redraws the list.
 */
package com.brirovo.mobilemanager.activity;

import android.view.View;
import android.widget.AdapterView;

import com.brirovo.mobilemanager.model.SmsMessage;

final class ItemClickListener implements AdapterView.OnItemClickListener {

	final ActivityClearNote owner;

	ItemClickListener(ActivityClearNote note) {
		owner = note;
	}

	@Override
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		((SmsMessage) owner.notes.get(position)).setSelected(!((SmsMessage) owner.notes.get(position)).isSelected());
		// noteMap is the same object as the loader's seenThreads map, so this write also changes
		// that map.
		owner.noteMap.put(position, ((SmsMessage) owner.notes.get(position)).isSelected());
		owner.dataSource.notifyDataSetChanged();
	}
}
