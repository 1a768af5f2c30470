package com.brirovo.mobilemanager.activity;

final class NoticeUpdateRunnable implements Runnable {

	final ActivityNoticeUpdate activity;
	private final boolean manual;

	NoticeUpdateRunnable(ActivityNoticeUpdate noticeupdate, boolean flag) {
		activity = noticeupdate;
		manual = flag;
	}

	@Override
	public final void run() {
		if (!manual)
			ActivityNoticeUpdate.showNetworkErrorDialog(activity);
		else
			activity.checkUpdateVersion();
	}

}
