/*
 * Toggles one row of the speed-up list. It sets the row's check icon, flips selectionMap at that
 * position, then asks the activity to update its button text.
 */
package com.brirovo.mobilemanager.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.brirovo.mobilemanager.R;

final class UpSpeedItemClickListener implements AdapterView.OnItemClickListener {
	final ActivityUpSpeed upSpeedActivity;

	UpSpeedItemClickListener(ActivityUpSpeed speed) {
		upSpeedActivity = speed;
	}

	public final void onItemClick(AdapterView<?> parent,
			View view, int position, long id) {
		((ImageView) view.findViewById(R.id.ivCheck))
				.setBackgroundResource(!((Boolean) upSpeedActivity.selectionMap
						.get(Integer.valueOf(position))).booleanValue() ? R.drawable.icon_checked
						: R.drawable.icon_unchecked);
		// The icon was chosen from the value before this flip, so a false entry shows icon_checked
		// and then becomes true.
		upSpeedActivity.selectionMap.put(position, !(Boolean) upSpeedActivity.selectionMap
				.get(position));
		upSpeedActivity.updateButtonText();
	}

}
