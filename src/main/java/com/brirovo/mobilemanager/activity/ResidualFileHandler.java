package com.brirovo.mobilemanager.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.format.Formatter;
import android.view.View;

import com.brirovo.mobilemanager.util.AppPreferences;

import java.util.HashMap;

/**
 * Main-thread side of the residual-file screen. What 1 shows scan results, what 2 shows the path
 * being scanned, and what 3 finishes after deletion and opens ActivityComeBack.
 */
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
            // The map must hold all five keys. ResidualScanRunnable always puts them, so none of
            // these lookups is null when it is the sender.
            HashMap hashmap = (HashMap)message.obj;
            ResidualFileInfo residualfileinfo = (ResidualFileInfo)hashmap.get("tempFile");
            ResidualFileInfo residualfileinfo1 = (ResidualFileInfo)hashmap.get("logFile");
            ResidualFileInfo residualfileinfo2 = (ResidualFileInfo)hashmap.get("thumFile");
            ResidualFileInfo residualfileinfo3 = (ResidualFileInfo)hashmap.get("emtyFile");
            ResidualFileInfo residualfileinfo4 = (ResidualFileInfo)hashmap.get("totalSize");
            // A null message means the category had matches, so the count and formatted size are
            // shown in green. Otherwise the message is shown and that category's checkbox is
            // hidden.
            if(residualfileinfo.message == null)
            {
                file.tempfile_size.setText(Html.fromHtml((new StringBuilder("\u6587\u4EF6\u6570<font color=\"#42c001\">")).append(residualfileinfo.count).append("</font>,").append("\u5360\u7528\u7A7A\u95F4\uFF1A").append("<font color=\"#42c001\">").append(Formatter.formatFileSize(file.getApplicationContext(), residualfileinfo.size)).append("</font>").toString()));
            } else
            {
                file.tempfile_size.setText(residualfileinfo.message);
                file.tempFileCheck.setVisibility(View.GONE);
            }
            if(residualfileinfo1.message == null)
            {
                file.log_size.setText(Html.fromHtml((new StringBuilder("\u6587\u4EF6\u6570<font color=\"#42c001\">")).append(residualfileinfo1.count).append("</font>,").append("\u5360\u7528\u7A7A\u95F4\uFF1A").append("<font color=\"#42c001\">").append(Formatter.formatFileSize(file.getApplicationContext(), residualfileinfo1.size)).append("</font>").toString()));
            } else
            {
                file.log_size.setText(residualfileinfo1.message);
                file.logCheck.setVisibility(View.GONE);
            }
            if(residualfileinfo2.message == null)
            {
                file.thum_size.setText(Html.fromHtml((new StringBuilder("\u6587\u4EF6\u6570<font color=\"#42c001\">")).append(residualfileinfo2.count).append("</font>,").append("\u5360\u7528\u7A7A\u95F4\uFF1A").append("<font color=\"#42c001\">").append(Formatter.formatFileSize(file.getApplicationContext(), residualfileinfo2.size)).append("</font>").toString()));
            } else
            {
                file.thum_size.setText(residualfileinfo2.message);
                file.thumbCheck.setVisibility(View.GONE);
            }
            if(residualfileinfo3.message == null)
            {
                file.blank_size.setText(Html.fromHtml((new StringBuilder("\u6587\u4EF6\u6570<font color=\"#42c001\">")).append(residualfileinfo3.count).append("</font>,").append("\u5360\u7528\u7A7A\u95F4\uFF1A").append("<font color=\"#42c001\">").append(Formatter.formatFileSize(file.getApplicationContext(), residualfileinfo3.size)).append("</font>").toString()));
            } else
            {
                file.blank_size.setText(residualfileinfo3.message);
                file.blankCheck.setVisibility(View.GONE);
            }
            // The totals use fields that only the "totalSize" entry fills; formatFileSize renders
            // the byte count with a unit.
            file.rubbishText.setText(Html.fromHtml((new StringBuilder("\u6587\u4EF6\u6570\uFF1A")).append("<font color=\"#000000\">").append(residualfileinfo4.totalCount).append("</font>").append(",").append("\u5360\u7528\u7A7A\u95F4\uFF1A").append("<font color=\"#000000\">").append(Formatter.formatFileSize(file.getApplicationContext(), residualfileinfo4.totalSize)).append("</font>").toString()));
            AppPreferences.setAppRubbishSize(residualfileinfo4.totalSize);
            // Hides the progress panel and shows the results.
            file.progressLayout.setVisibility(View.GONE);
            file.resultLayout.setVisibility(View.VISIBLE);
            break;
        }

        case 2:
        {
            file.file_path.setText((new StringBuilder("\u6B63\u5728\u626B\u63CF\uFF1A")).append((String)message.obj).toString());
            break;
        }

        case 3:
        {
            // Deletion has finished by now, so the progress dialog is closed before leaving.
            file.progressDialog.dismiss();
            Intent intent = new Intent(file, ActivityComeBack.class);
            int i = 0;
            long l = 0L;
            // Only checked categories count. The flag-to-result pairing matches
            // ResidualDeleteRunnable and ResidualCheckListener (logChecked with thumbResult), so
            // the totals describe the lists handed to rm.
            if(file.tempFileChecked)
            {
                i = 0 + file.tempFileResult.count;
                l = 0L + file.tempFileResult.size;
            }
            if(file.logChecked)
            {
                i += file.thumbResult.count;
                l += file.thumbResult.size;
            }
            if(file.thumbChecked)
            {
                i += file.logResult.count;
                l += file.logResult.size;
            }
            if(file.blankChecked)
            {
                i += file.blankResult.count;
                l += file.blankResult.size;
            }
            // If nothing is checked, count and size are both 0.
            intent.putExtra("count", i);
            intent.putExtra("size", l);
            intent.putExtra("type", 2);
            file.startActivity(intent);
            // finish() removes this screen, so Back from ActivityComeBack does not return here.
            file.finish();
            break;
        }
        }
    }

    final ActivityResidualFile file;
}
