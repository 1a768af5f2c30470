/*
 * Caches the icon, name and check views of one white-list row.
 */
package com.brirovo.mobilemanager.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class WhiteListHolder {
	ImageView icon;
	TextView name;
	ImageView check;
}
