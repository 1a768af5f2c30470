/*
 * Uses the connectivity flag captured at construction to choose between the network-error dialog
 * and the version check. The network is not checked again when this runs.
 */
package com.brirovo.mobilemanager.activity;

final class NoticeUpdateRunnable implements Runnable {

	final ActivityNoticeUpdate activity;
	private final boolean connected;

	NoticeUpdateRunnable(ActivityNoticeUpdate noticeupdate, boolean connected) {
		activity = noticeupdate;
		this.connected = connected;
	}

	@Override
	public final void run() {
		if (!connected)
			ActivityNoticeUpdate.showNetworkErrorDialog(activity);
		else
			activity.checkUpdateVersion();
	}

}
