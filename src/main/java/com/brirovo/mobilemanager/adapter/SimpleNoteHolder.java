/*
 * Caches the check icon and text view of one message row.
 */
package com.brirovo.mobilemanager.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class SimpleNoteHolder {
	public ImageView check;
	public TextView content;
}
