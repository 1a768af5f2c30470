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

	/**
	 * Unlike the speed-up list, the icon shows the value before the flip, while the message
	 * carries the flipped value.
	 */
	public final void onItemClick(AdapterView<?> paramAdapterView,
			View paramView, int paramInt, long paramLong) {
		((ImageView) paramView.findViewById(R.id.ivCheck))
				.setBackgroundResource(((Boolean) whiteActivity.whiteMap
						.get(Integer.valueOf(paramInt))).booleanValue() ? R.drawable.icon_checked
						: R.drawable.icon_unchecked);
		whiteActivity.whiteMap.put(Integer.valueOf(paramInt),
				Boolean.valueOf(!((Boolean) whiteActivity.whiteMap
						.get(Integer.valueOf(paramInt))).booleanValue()));
		// The handler gets the new flag as isType and the row position as appId. whiteMap must
		// hold every position.
		Message localMessage = new Message();
		Bundle localBundle = new Bundle();
		localBundle.putBoolean("isType",
				((Boolean) whiteActivity.whiteMap.get(Integer.valueOf(paramInt))).booleanValue());
		localBundle.putInt("appId", paramInt);
		localMessage.setData(localBundle);
		whiteActivity.loadHandler.sendMessage(localMessage);
	}

}
