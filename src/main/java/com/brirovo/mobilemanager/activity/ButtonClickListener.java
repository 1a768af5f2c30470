/*
 * Handles the big-file screen's buttons by view id: back finishes the activity, the filter button
 * toggles the popup, and select-all and delete start runnables on new threads. Those runnables
 * work on the activity's shared displayedFiles and post their UI updates back through
 * runOnUiThread.
 */
package com.brirovo.mobilemanager.activity;

import android.view.View;
import android.widget.Toast;

import com.brirovo.mobilemanager.R;

final class ButtonClickListener
  implements View.OnClickListener
{
  final ActivityFindBigFile activity;
	
  private ButtonClickListener(ActivityFindBigFile findBigFileActivity)
  {
	  this.activity = findBigFileActivity;
  }

  /**
   * The byte argument is ignored; it only delegates to the private constructor.
   */
  ButtonClickListener(ActivityFindBigFile findBigFileActivity, byte unused)
  {
	  this(findBigFileActivity);
  }

  public final void onClick(View view)
  {
    switch (view.getId())
    {
    default:
      break;
    case R.id.return_back:
      activity.finish();
      break;
    case R.id.set_filter:
      activity.changPopState(view);
      break;
    case R.id.select_all:
      activity.selectAllFlag = (!activity.selectAllFlag);
      activity.selectAllButton.setBackgroundResource(activity.selectAllFlag ? R.drawable.icon_checked : R.drawable.icon_unchecked);
      // Lists of 30 or fewer items are updated without showing the loading dialog.
      if (activity.displayedFiles.size() > 30) {
        activity.showLoading("正在刷新");
      }
      new Thread(new SelectAllRunnable(this)).start();
      return;
    case R.id.tvDelete:
      // Only an empty list is refused here; a list with nothing selected still goes to the delete
      // task, which then removes nothing.
      if (activity.displayedFiles.size() <= 0) {
        Toast.makeText(activity.context, "没有可删除的", 1000).show();
        return;
      }
      activity.showLoading("正在删除");
      new Thread(new DeleteFilesRunnable(this)).start();
      return;
    }
  }
}
