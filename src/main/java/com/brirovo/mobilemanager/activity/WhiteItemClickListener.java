/*
 * Handles a tap on a row. It sets the check icon and flips whiteMap at that position. Then it
 * posts the new value as isType, with the position as appId, to whiteListHandler.
 */
package com.brirovo.mobilemanager.activity;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.brirovo.mobilemanager.R;

final class WhiteItemClickListener implements AdapterView.OnItemClickListener {
	final ActivityWhite whiteActivity;

	WhiteItemClickListener(ActivityWhite white) {
		whiteActivity = white;
	}

	public final void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		((ImageView) view.findViewById(R.id.ivCheck))
				.setBackgroundResource(((Boolean) whiteActivity.whiteMap
						.get(Integer.valueOf(position))).booleanValue() ? R.drawable.icon_checked
						: R.drawable.icon_unchecked);
		// The icon follows the value before the flip. A true entry shows icon_checked, then
		// becomes false, and false is what gets sent.
		whiteActivity.whiteMap.put(Integer.valueOf(position),
				Boolean.valueOf(!((Boolean) whiteActivity.whiteMap
						.get(Integer.valueOf(position))).booleanValue()));
		Message message = new Message();
		Bundle bundle = new Bundle();
		bundle.putBoolean("isType",
				((Boolean) whiteActivity.whiteMap.get(Integer.valueOf(position))).booleanValue());
		bundle.putInt("appId", position);
		message.setData(bundle);
		whiteActivity.whiteListHandler.sendMessage(message);
	}

}
