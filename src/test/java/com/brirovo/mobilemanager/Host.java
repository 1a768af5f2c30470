package com.brirovo.mobilemanager;

import org.robolectric.util.ReflectionHelpers;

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
}
