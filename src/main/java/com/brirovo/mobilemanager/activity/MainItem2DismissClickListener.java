/*
 * Closes whatever dialog the activity's dialog field currently holds. The field must be non-null
 * when tapped.
 */
package com.brirovo.mobilemanager.activity;

import android.view.View;

final class MainItem2DismissClickListener implements View.OnClickListener {

		final ActivityMainItem2 activity;

		MainItem2DismissClickListener(ActivityMainItem2 main2) {
			activity = main2;
		}

		@Override
		public final void onClick(View view) {
			activity.dialog.dismiss();
		}

	}
