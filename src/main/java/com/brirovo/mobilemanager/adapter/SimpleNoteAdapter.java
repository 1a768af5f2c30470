/*
 * Lists the SmsMessage entries of items with their text and a check icon; no click listener is set
 * here, so the isSelected flags are only shown by this adapter, not changed.
 */
package com.brirovo.mobilemanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.adapter.base.BaseListAdapter;
import com.brirovo.mobilemanager.model.SmsMessage;

import java.util.List;

/**
 * Binds SmsMessage rows: the text shows getText() and the check icon reflects isSelected().
 */
public final class SimpleNoteAdapter extends BaseListAdapter {
	public List items = null;
	public int count = 0;
	private Context context;
	public SimpleNoteAdapter(Context context, List items) {
		super(context, items);
		this.items = items;
		this.context = context;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Inflates item_note once per row and afterwards reuses the SimpleNoteHolder stored in the
		// tag.
		SimpleNoteHolder holder = null;
		if(convertView == null) {
			convertView = getInflater().inflate(R.layout.item_note, null);
			holder = new SimpleNoteHolder();
			holder.check = (ImageView) convertView.findViewById(R.id.ivCheck);
			holder.content = (TextView) convertView.findViewById(R.id.tvNoteContent);
			convertView.setTag(holder);
		} else {
			holder = (SimpleNoteHolder) convertView.getTag();
		}
		// An empty list leaves the row unbound.
		if(items.size() == 0) {

		} else {
			SmsMessage message = (SmsMessage) items.get(position);
			holder.content.setText(message.getText());
			holder.check.setBackgroundResource(message.isSelected() ? R.drawable.icon_checked : R.drawable.icon_unchecked);
		}
		return convertView;
	}

	@Override
	public int getCount() {
		// Returns items.size() when items is set, otherwise the last stored count, initially 0.
		if(items != null) {
			count = items.size();
		}
		return count;
	}
}
