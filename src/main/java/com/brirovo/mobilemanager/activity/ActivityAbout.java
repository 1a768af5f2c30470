/*
 * Shows the about layout and fills its version text with this app's version name. The name comes
 * from getPackageVersion, so it is empty when the package lookup fails or has no versionName.
 */
package com.brirovo.mobilemanager.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.util.DeviceUtils;

/**
 * 关于：软件名称和版本
 */
public class ActivityAbout extends ActivityBase {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.about);
		((TextView) findViewById(R.id.about_version)).setText("版本："
				+ DeviceUtils.getVersionName(this));
	}
}
