package com.brirovo.mobilemanager.adapter;

import android.widget.ImageView;
import android.widget.TextView;

/**
 * Title, check icon and content views of one conversation row.
 */
final class NoteListHolder {
	public TextView title;
	public ImageView check;
	public TextView content;
}
