/*
 * Caches the icon, text and container layout of one system-spec row.
 */
package com.brirovo.mobilemanager.adapter;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

final class SysSpecHolder {
	public ImageView icon;
	public TextView text;
	public LinearLayout container;
}
