/*
 * Shows AppInfo rows with icon, label, memory, summary and a check icon whose state is read from
 * checkedMap by row position. The adapter stores the caller's map itself, so flipping an entry
 * there and redrawing changes the icon.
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

public final class UpSpeedAdapter extends BaseListAdapter {
	public List items = null;
	/**
	 * Maps Integer positions to Boolean; every bound position needs an entry, since a missing one
	 * makes get return null and booleanValue throw.
	 */
	public HashMap checkedMap;
	public int count = 0;
	private Context context;
	public UpSpeedAdapter(Context context, List items, HashMap checkedMap) {
		super(context, items);
		this.items = items;
		this.checkedMap = checkedMap;
		this.context = context;
	}

	/**
	 * Returns the current size of items, or the last count if items is null.
	 */
	@Override
	public int getCount() {
		if (items != null) {
			count = items.size();
		}
		return count;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		UpSpeedHolder holder = null;
		if(convertView == null) {
			convertView = getInflater().inflate(R.layout.upspeed_item, null);
			holder = new UpSpeedHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.ivAppIcon);
			holder.name = (TextView) convertView.findViewById(R.id.tvAppName);
			holder.money = (TextView) convertView.findViewById(R.id.tvMoney);
			holder.check = (ImageView) convertView.findViewById(R.id.ivCheck);
			holder.info = (TextView) convertView.findViewById(R.id.tvAppinfo);
			convertView.setTag(holder);
		} else {
			holder = (UpSpeedHolder) convertView.getTag();
		}
		// If either the list or the map is empty, the row is returned unbound.
		if(items.size() == 0 || checkedMap.size() == 0) {

		} else {
			AppInfo appinfo = (AppInfo) items.get(position);
			holder.icon.setImageDrawable(appinfo.getIcon());
			holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
			holder.name.setText(appinfo.getLabel());
			// The memory is appended with an "MB" suffix.
			holder.money.setText(appinfo.getMemory() + "MB");
			holder.info.setText(appinfo.getSummary());
			// An entry of true shows the checked icon, false the unchecked one.
			holder.check.setBackgroundResource(((Boolean) checkedMap.get(Integer.valueOf(position))).booleanValue() ? R.drawable.icon_checked : R.drawable.icon_unchecked);
		}
		return convertView;
	}

}
