/*
 * Caches the icon, name, memory, check and summary views of one row.
 */
package com.brirovo.mobilemanager.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class UpSpeedHolder {
	public ImageView icon;
	public TextView name;
	public TextView money;
	public ImageView check;
	public TextView info;
}
