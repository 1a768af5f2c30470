/*
 * Shows Result entries as rows of an icon and HTML-formatted text, where the icon resource id is
 * taken from getErrorCode and the text from getMessage. Only the row at position 1 shows its extra
 * container.
 */
package com.brirovo.mobilemanager.adapter;

import android.content.Context;
import android.text.Html;
import android.text.Spanned;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.adapter.base.BaseListAdapter;
import com.brirovo.mobilemanager.model.Result;

import java.util.List;

public final class SysSpecAdapter extends BaseListAdapter {
	/**
	 * Static, so each newly constructed adapter replaces the list that every instance reads.
	 */
	public static List items = null;
	public SysSpecAdapter(Context context, List items) {
		super(context, items);
		this.items = items;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SysSpecHolder holder = null;
		if(convertView == null) {
			convertView = getInflater().inflate(R.layout.sysspec_item, null);
			holder = new SysSpecHolder();
			holder.icon = (ImageView) convertView.findViewById(R.id.sysspecIcon);
			holder.text = (TextView) convertView.findViewById(R.id.sysspecText);
			holder.container = (LinearLayout) convertView.findViewById(R.id.sysspec_linear);
			convertView.setTag(holder);
		} else {
			holder = (SysSpecHolder) convertView.getTag();
		}
		// Visibility is set on every bind because a recycled row may come from another position.
		switch (position) {
		case 1:
			holder.container.setVisibility(View.VISIBLE);
			break;
		default:
			holder.container.setVisibility(View.GONE);
			break;
		}
		Result result = (Result) items.get(position);
		// getErrorCode is passed as a drawable resource id.
		holder.icon.setImageResource(result.getErrorCode());
		holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
		String html = result.getMessage();
		// Html.fromHtml turns tags in the message into styled spans.
		Spanned sp = Html.fromHtml(html);
		holder.text.setText(sp);
		return convertView;
	}

}
