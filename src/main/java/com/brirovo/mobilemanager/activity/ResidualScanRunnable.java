/*
 * Scans external storage with ActivityResidualFile.scanDirectory, which fills residualFiles and
 * blankFiles. Each match is then sorted into the log, thumbnail-cache or temp list by file name
 * pattern. Each category's holder gets a count and byte total, or a not-found message when its
 * list is empty, and rubbishResult gets the overall totals. All holders are put in a map under
 * fixed keys and sent to scanHandler as what 1. The filled lists are the same ones
 * ResidualDeleteRunnable later deletes, so deletion uses whatever this scan stored.
 */
package com.brirovo.mobilemanager.activity;

import android.os.Message;

import com.brirovo.mobilemanager.util.StorageUtil;

import java.io.File;
import java.util.HashMap;
import java.util.Iterator;

final class ResidualScanRunnable
    implements Runnable
{

    ResidualScanRunnable(ActivityResidualFile activityresidualfile)
    {
        file = activityresidualfile;
    }

    @Override
    public final void run()
    {
        long blankSize = 0L;
        // The * wildcards let "*.thumbdata3*" also match names with text after the suffix, such as
        // "a.thumbdata3-1".
        String patterns[] = {
            "*.log", "*.thumbdata3*", "*.tmp"
        };
        HashMap hashmap = new HashMap();
        file.getApplicationContext();
        String storagePath = StorageUtil.getExternalStoragePath();
        file.scanDirectory(storagePath, patterns, file.residualFiles, file.blankFiles);
        long residualSize;
        int residualCount;
        if(file.residualFiles != null && file.residualFiles.size() > 0)
        {
            residualCount = 0 + file.residualFiles.size();
            long size = 0L;
            // The total is taken from residualFiles directly, so a file matching none of the three
            // patterns still counts in residualCount and residualSize but in no category.
            for(Iterator iterator = file.residualFiles.iterator(); iterator.hasNext();)
            {
                File match = (File)iterator.next();
                size += match.length();
                // sort each match into its category by file name pattern
                if(StorageUtil.wildcardMatch("*.log", match.getName()))
                {
                    file.logFiles.add(match);
                } else
                if(StorageUtil.wildcardMatch("*.thumbdata3*", match.getName()))
                {
                    file.thumbFiles.add(match);
                } else
                if(StorageUtil.wildcardMatch("*.tmp", match.getName()))
                    file.tempFiles.add(match);
            }

            residualSize = size;
        } else
        {
            residualCount = 0;
            residualSize = 0L;
        }
        if(file.tempFiles != null && file.tempFiles.size() > 0)
        {
            // Each category's size is summed again from its own list rather than reused from the
            // total above.
            file.tempFileResult.count = file.tempFiles.size();
            long size = 0L;
            for(Iterator iterator = file.tempFiles.iterator(); iterator.hasNext();)
            {
                File match = (File)iterator.next();
                size += match.length();
            }

            file.tempFileResult.size = size;
            hashmap.put("tempFile", file.tempFileResult);
        } else
        {
            // In the empty case only message is set; count and size are left as they were.
            file.tempFileResult.message = "\u672A\u53D1\u73B0\u7CFB\u7EDF\u4E34\u65F6\u6587\u4EF6";
            hashmap.put("tempFile", file.tempFileResult);
        }
        if(file.logFiles != null && file.logFiles.size() > 0)
        {
            file.logResult.count = file.logFiles.size();
            long size = 0L;
            for(Iterator iterator = file.logFiles.iterator(); iterator.hasNext();)
            {
                File match = (File)iterator.next();
                size += match.length();
            }

            file.logResult.size = size;
            hashmap.put("logFile", file.logResult);
        } else
        {
            file.logResult.message = "\u672A\u53D1\u73B0\u7A0B\u5E8F\u65E5\u5FD7\u6587\u4EF6";
            hashmap.put("logFile", file.logResult);
        }
        if(file.thumbFiles != null && file.thumbFiles.size() > 0)
        {
            file.thumbResult.count = file.thumbFiles.size();
            long size = 0L;
            for(Iterator iterator = file.thumbFiles.iterator(); iterator.hasNext();)
            {
                File match = (File)iterator.next();
                size += match.length();
            }

            file.thumbResult.size = size;
            hashmap.put("thumFile", file.thumbResult);
        } else
        {
            file.thumbResult.message = "\u672A\u53D1\u73B0\u7F29\u7565\u56FE\u7F13\u5B58\u6587\u4EF6";
            hashmap.put("thumFile", file.thumbResult);
        }
        if(file.blankFiles != null && file.blankFiles.size() > 0)
        {
            file.blankResult.count = file.blankFiles.size();
            for(Iterator iterator = file.blankFiles.iterator(); iterator.hasNext();)
            {
                File match = (File)iterator.next();
                // blankSize is declared at the top because the overall total below needs it after
                // this block.
                blankSize += match.length();
            }

            file.blankResult.size = blankSize;
            hashmap.put("emtyFile", file.blankResult);
        } else
        {
            file.blankResult.message = "\u672A\u53D1\u73B0\u7A7A\u6587\u4EF6\u76EE\u5F55";
            hashmap.put("emtyFile", file.blankResult);
        }
        // Example: 10 pattern matches totalling 5000 bytes plus 2 blank entries totalling 8192
        // bytes give totalCount 12 and totalSize 13192.
        file.rubbishResult.totalSize = residualSize + blankSize;
        file.rubbishResult.totalCount = residualCount + file.blankResult.count;
        hashmap.put("totalSize", file.rubbishResult);
        Message message = new Message();
        message.what = 1;
        message.obj = hashmap;
        file.scanHandler.sendMessage(message);
    }

    final ActivityResidualFile file;
}
