/*
 * Shows AppInfo rows with icon, label and a check icon whose state comes from the Boolean stored
 * in checkedMap for the row position. The adapter holds the caller's map and list, so edits to
 * either appear when rows are bound again.
 */
package com.brirovo.mobilemanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.adapter.base.BaseListAdapter;
import com.brirovo.mobilemanager.model.AppInfo;

import java.util.HashMap;
import java.util.List;

public final class WhiteListAdapter extends BaseListAdapter {
	public List items = null;
	/**
	 * Integer position to Boolean; a missing entry for a bound position makes booleanValue throw a
	 * NullPointerException.
	 */
	public HashMap checkedMap;
	public int count = 0;
	private Context context;
	public WhiteListAdapter(Context context, List items, HashMap checkedMap) {
		super(context, items);
		this.items = items;
		this.checkedMap = checkedMap;
		this.context = context;
	}

	@Override
	public int getCount() {
		if (items != null) {
			count = items.size();
		}
		return count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WhiteListHolder holder = null;
		if(convertView == null) {
			convertView = getInflater().inflate(R.layout.white_item, null);
			holder = new WhiteListHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.ivAppIcon);
			holder.name = (TextView) convertView.findViewById(R.id.tvAppName);
			holder.check = (ImageView) convertView.findViewById(R.id.ivCheck);
			convertView.setTag(holder);
		} else {
			holder = (WhiteListHolder) convertView.getTag();
		}
		// An empty list or empty map skips binding, so a recycled row keeps its previous content.
		if(items.size() == 0 || checkedMap.size() == 0) {

		} else {
			AppInfo appinfo = (AppInfo) items.get(position);
			holder.icon.setImageDrawable(appinfo.getIcon());
			holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.name.setText(appinfo.getLabel());
			// Example: an entry of false at position 2 gives icon_checked on row 2, and true gives
			// icon_unchecked.
			boolean isChecked = ((Boolean) checkedMap.get(Integer.valueOf(position))).booleanValue();
			// a false map entry is shown as checked
			holder.check.setBackgroundResource(!isChecked ? R.drawable.icon_checked : R.drawable.icon_unchecked);
		}
		return convertView;
	}

}
