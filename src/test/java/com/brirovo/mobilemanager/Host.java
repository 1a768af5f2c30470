package com.brirovo.mobilemanager;

import org.robolectric.util.ReflectionHelpers;

import com.brirovo.mobilemanager.database.core.DatabaseConfig;
import com.brirovo.mobilemanager.database.core.DatabaseHelper;

import com.android.sdksandbox.flags.FakeFeatureFlagsImpl;
import com.android.sdksandbox.flags.FeatureFlagsImpl;
import com.android.sdksandbox.flags.Flags;

/** What the tests need of Robolectric, the phone that hosts the app. */
public final class Host {

	private Host() {
	}

	/**
	 * ActivityMain and ActivityTrafficMonitoring host their pages through LocalActivityManager. This
	 * SDK's ActivityThread then asks, under a feature flag on by default, whether the page is an
	 * SDK-sandbox activity, through a system context Robolectric leaves unset: the host turns that
	 * flag off.
	 */
	public static void allowLocalActivities() {
		FakeFeatureFlagsImpl flags = new FakeFeatureFlagsImpl(new FeatureFlagsImpl());
		flags.setFlag(Flags.FLAG_SANDBOX_ACTIVITY_SDK_BASED_CONTEXT, false);
		ReflectionHelpers.setStaticField(Flags.class, "FEATURE_FLAGS", flags);
	}

	/**
	 * Each test is a new process: the app's database singletons, which outlive a test in
	 * Robolectric's class loader, open this test's database again.
	 */
	public static void freshDatabase() {
		ReflectionHelpers.setStaticField(DatabaseHelper.class, "instance", null);
		ReflectionHelpers.setStaticField(DatabaseConfig.class, "instance", null);
	}
}
