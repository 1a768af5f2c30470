package com.brirovo.mobilemanager.activity;

import android.widget.CompoundButton;

/**
 * Checkbox listener for tracking which junk file categories are selected
 * for deletion. Supports "All" checkbox cascading.
 */
final class CleanCheckedListener implements
        CompoundButton.OnCheckedChangeListener {

    final ActivityIntelligentClean activity;

    CleanCheckedListener(ActivityIntelligentClean act) {
        activity = act;
    }

    @Override
    public final void onCheckedChanged(CompoundButton buttonView,
            boolean isChecked) {
        // A system category's box turned off clears the system flag (as its row's click does),
        // so CleanDeleteRunner then deletes by each category's own box.
        if (!isChecked && activity.appCheck != buttonView && activity.cacheFileCheck != buttonView)
            activity.osChecked = false;
        if (activity.tempFileCheck == buttonView) {
            activity.tempFileChecked = isChecked;
        } else if (activity.logCheck == buttonView) {
            activity.logChecked = isChecked;
        } else if (activity.thumbCheck == buttonView) {
            activity.thumbChecked = isChecked;
        } else if (activity.blankCheck == buttonView) {
            activity.blankChecked = isChecked;
        } else if (activity.osCheck == buttonView) {
            // Checking the four boxes fires this listener again for each one, if it is attached to
            // them. That copies the state into their own flags, which deletion and the totals
            // read.
            activity.osChecked = isChecked;
            activity.tempFileCheck.setChecked(activity.osChecked);
            activity.logCheck.setChecked(activity.osChecked);
            activity.thumbCheck.setChecked(activity.osChecked);
            activity.blankCheck.setChecked(activity.osChecked);
        } else if (activity.appCheck == buttonView) {
            // Children never update their parent box.
            activity.appChecked = isChecked;
            activity.cacheFileCheck.setChecked(activity.appChecked);
        } else if (activity.cacheFileCheck == buttonView) {
            activity.cacheFileChecked = isChecked;
        }
    }
}
