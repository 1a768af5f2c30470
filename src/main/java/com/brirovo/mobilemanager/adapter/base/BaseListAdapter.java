/*
 * Base for list adapters that hold a context and a raw List, leaving getView to subclasses. A null
 * list reports zero rows, and each item id is simply its position.
 */
package com.brirovo.mobilemanager.adapter.base;

import java.util.List;

import android.content.Context;
import android.view.LayoutInflater;
import android.widget.BaseAdapter;

/**
 * 列表适配器基类
 */
public abstract class BaseListAdapter extends BaseAdapter {
	protected Context context;
	protected List list;

	public BaseListAdapter(Context context, List list) {
		this.context = context;
		this.list = list;
	}

	public LayoutInflater getInflater() {
		return LayoutInflater.from(context);
	}

	@Override
	public int getCount() {
		return list == null ? 0 : list.size();
	}

	@Override
	public Object getItem(int position) {
		// Valid only for 0 <= position < getCount().
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}
}
