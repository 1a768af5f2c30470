/*
 * Handles a tap on a filter popup row: toasts the row's "key" label, turns that label into a type
 * code for showFilteredFiles, and dismisses the popup.
 */
package com.brirovo.mobilemanager.activity;

import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import java.util.Map;

final class FilterItemClickListener implements AdapterView.OnItemClickListener
{
	final ActivityFindBigFile activity;

	FilterItemClickListener(ActivityFindBigFile activityFindBigFile)
	{
		this.activity = activityFindBigFile;
	}
	public final void onItemClick(AdapterView<?> parent, View view, int position, long id)
	{
		// Rows must be Map<String, Object> entries with a "key" value; the cast is unchecked.
		Map<String, Object> item = (Map<String, Object>)parent.getItemAtPosition(position);
		Toast.makeText(this.activity.context, "" + item.get("key"), Toast.LENGTH_SHORT).show();
		// Archive files map to 1, video 2, music 3, documents 4, other files 0, and any other
		// label to -1.
		if (item.get("key").equals("压缩包文件")) {
			this.activity.showFilteredFiles(1);
		} else if (item.get("key").equals("视频文件")) {
			this.activity.showFilteredFiles(2);
		} else if (item.get("key").equals("音乐文件")) {
			this.activity.showFilteredFiles(3);
		} else if (item.get("key").equals("文档文件")) {
			this.activity.showFilteredFiles(4);
		} else if (item.get("key").equals("其他文件")) {
			this.activity.showFilteredFiles(0);
		} else {
			this.activity.showFilteredFiles(-1);
		}

		if (this.activity.filterPopup != null)
			this.activity.filterPopup.dismiss();
	}
}
