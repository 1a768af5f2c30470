/*
 * Updates the residual-file screen from three messages. A what 1 message holds the results map
 * built by ResidualScanRunnable, a what 2 message holds the path being scanned, and a what 3
 * message arrives after ResidualDeleteRunnable finishes. For results, each category shows either
 * its file count and formatted size or, when the scan set a message, that text with the category's
 * checkbox hidden. After deletion, it sums the count and size of the checked categories, passes
 * them to ActivityComeBack with type 2 and finishes this activity.
 */
package com.brirovo.mobilemanager.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.format.Formatter;
import android.view.View;

import com.brirovo.mobilemanager.util.AppPreferences;

import java.util.HashMap;

final class ResidualFileHandler extends Handler
{

    ResidualFileHandler(ActivityResidualFile activityresidualfile)
    {
        super();
        file = activityresidualfile;
    }

    @Override
    public final void handleMessage(Message message)
    {
        super.handleMessage(message);
        switch(message.what)
        {
        default:
            return;

        case 1:
        {
            HashMap results = (HashMap)message.obj;
            // Keys must match those that ResidualScanRunnable puts, including the spellings
            // thumFile and emtyFile. A missing key yields null, and the field reads below would
            // throw.
            ResidualFileInfo tempFileInfo = (ResidualFileInfo)results.get("tempFile");
            ResidualFileInfo logFileInfo = (ResidualFileInfo)results.get("logFile");
            ResidualFileInfo thumbFileInfo = (ResidualFileInfo)results.get("thumFile");
            ResidualFileInfo emptyDirInfo = (ResidualFileInfo)results.get("emtyFile");
            ResidualFileInfo totalInfo = (ResidualFileInfo)results.get("totalSize");
            // The scan sets message only when a category's list is null or empty, so null here
            // means files were found. Count and size are then wrapped in green font tags, and
            // formatFileSize turns the byte count into readable units.
            if(tempFileInfo.message == null)
            {
                file.tempfile_size.setText(Html.fromHtml((new StringBuilder("\u6587\u4EF6\u6570<font color=\"#42c001\">")).append(tempFileInfo.count).append("</font>,").append("\u5360\u7528\u7A7A\u95F4\uFF1A").append("<font color=\"#42c001\">").append(Formatter.formatFileSize(file.getApplicationContext(), tempFileInfo.size)).append("</font>").toString()));
            } else
            {
                file.tempfile_size.setText(tempFileInfo.message);
                // Hiding the checkbox means an empty category can no longer be selected from the
                // screen.
                file.tempFileCheck.setVisibility(View.GONE);
            }
            if(logFileInfo.message == null)
            {
                file.log_size.setText(Html.fromHtml((new StringBuilder("\u6587\u4EF6\u6570<font color=\"#42c001\">")).append(logFileInfo.count).append("</font>,").append("\u5360\u7528\u7A7A\u95F4\uFF1A").append("<font color=\"#42c001\">").append(Formatter.formatFileSize(file.getApplicationContext(), logFileInfo.size)).append("</font>").toString()));
            } else
            {
                file.log_size.setText(logFileInfo.message);
                file.logCheck.setVisibility(View.GONE);
            }
            if(thumbFileInfo.message == null)
            {
                file.thum_size.setText(Html.fromHtml((new StringBuilder("\u6587\u4EF6\u6570<font color=\"#42c001\">")).append(thumbFileInfo.count).append("</font>,").append("\u5360\u7528\u7A7A\u95F4\uFF1A").append("<font color=\"#42c001\">").append(Formatter.formatFileSize(file.getApplicationContext(), thumbFileInfo.size)).append("</font>").toString()));
            } else
            {
                file.thum_size.setText(thumbFileInfo.message);
                file.thumbCheck.setVisibility(View.GONE);
            }
            if(emptyDirInfo.message == null)
            {
                file.blank_size.setText(Html.fromHtml((new StringBuilder("\u6587\u4EF6\u6570<font color=\"#42c001\">")).append(emptyDirInfo.count).append("</font>,").append("\u5360\u7528\u7A7A\u95F4\uFF1A").append("<font color=\"#42c001\">").append(Formatter.formatFileSize(file.getApplicationContext(), emptyDirInfo.size)).append("</font>").toString()));
            } else
            {
                file.blank_size.setText(emptyDirInfo.message);
                file.blankCheck.setVisibility(View.GONE);
            }
            // The overall line uses totalCount and totalSize, which the scan computes from all
            // pattern matches plus the blank entries, shown in black.
            file.rubbishText.setText(Html.fromHtml((new StringBuilder("\u6587\u4EF6\u6570\uFF1A")).append("<font color=\"#000000\">").append(totalInfo.totalCount).append("</font>").append(",").append("\u5360\u7528\u7A7A\u95F4\uFF1A").append("<font color=\"#000000\">").append(Formatter.formatFileSize(file.getApplicationContext(), totalInfo.totalSize)).append("</font>").toString()));
            AppPreferences.setAppRubbishSize(totalInfo.totalSize);
            // Hides the progress panel and shows the results.
            file.progressLayout.setVisibility(View.GONE);
            file.resultLayout.setVisibility(View.VISIBLE);
            break;
        }

        case 2:
        {
            // obj must be a String path, which is appended after the scanning prefix.
            file.file_path.setText((new StringBuilder("\u6B63\u5728\u626B\u63CF\uFF1A")).append((String)message.obj).toString());
            break;
        }

        case 3:
        {
            file.progressDialog.dismiss();
            Intent intent = new Intent(file, ActivityComeBack.class);
            // Example: temp checked with 3 files totalling 1000 bytes, plus log checked with 2
            // files totalling 500 bytes, gives a count of 5 and a size of 1500.
            int i = 0;
            long l = 0L;
            // Only checked categories count. The flag-to-result pairing matches
            // ResidualDeleteRunnable and ResidualCheckListener (logChecked with logResult), so
            // the totals describe the lists handed to rm.
            if(file.tempFileChecked)
            {
                i = 0 + file.tempFileResult.count;
                l = 0L + file.tempFileResult.size;
            }
            if(file.logChecked)
            {
                i += file.logResult.count;
                l += file.logResult.size;
            }
            if(file.thumbChecked)
            {
                i += file.thumbResult.count;
                l += file.thumbResult.size;
            }
            if(file.blankChecked)
            {
                i += file.blankResult.count;
                l += file.blankResult.size;
            }
            intent.putExtra("count", i);
            intent.putExtra("size", l);
            intent.putExtra("type", 2);
            file.startActivity(intent);
            // Finishing after the start removes this screen from the back stack, so going back
            // from the result does not return here.
            file.finish();
            break;
        }
        }
    }

    final ActivityResidualFile file;
}
