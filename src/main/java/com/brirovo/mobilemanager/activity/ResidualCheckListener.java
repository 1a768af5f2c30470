/*
 * Copies each checkbox's checked state into the matching flag on ActivityResidualFile, identifying
 * the box by reference against the four checkbox fields. ResidualDeleteRunnable and
 * ResidualFileHandler read these flags to choose which categories to delete and total. A button
 * matching none of the four is ignored.
 */
package com.brirovo.mobilemanager.activity;

import android.widget.CompoundButton;

final class ResidualCheckListener
    implements android.widget.CompoundButton.OnCheckedChangeListener
{

    ResidualCheckListener(ActivityResidualFile activityresidualfile)
    {
        file = activityresidualfile;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundbutton, boolean flag)
    {
        if(file.tempFileCheck == compoundbutton)
            file.tempFileChecked = flag;
        else
        if(file.logCheck == compoundbutton)
            file.logChecked = flag;
        else
        if(file.thumbCheck == compoundbutton)
            file.thumbChecked = flag;
        else
        if(file.blankCheck == compoundbutton)
            file.blankChecked = flag;
    }

    final ActivityResidualFile file;
}
