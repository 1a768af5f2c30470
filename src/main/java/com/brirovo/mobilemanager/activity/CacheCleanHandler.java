/*
 * Handles the cache scan and clean steps. What 1 means the scan finished: it shows the list and
 * totals the entries, then shows the count and size or, if nothing can be cleaned, hands off to
 * ActivityComeBack. What 2 means cleaning finished: it dismisses the progress dialog and passes
 * the scan's count and size to ActivityComeBack with type 1.
 */
package com.brirovo.mobilemanager.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.text.Html;
import android.text.format.Formatter;
import android.view.View;

import com.brirovo.mobilemanager.adapter.AppCacheAdapter;
import com.brirovo.mobilemanager.model.AppEntry;
import com.brirovo.mobilemanager.util.AppPreferences;

import java.util.Iterator;

final class CacheCleanHandler extends Handler {
	final ActivityCacheClean cacheCleanActivity;

	CacheCleanHandler(ActivityCacheClean clean) {
		cacheCleanActivity = clean;
	}

	public final void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
		case 1:
			AppCacheAdapter adapter = new AppCacheAdapter(cacheCleanActivity,
					cacheCleanActivity.appItems);
			cacheCleanActivity.appList.setAdapter(adapter);
			cacheCleanActivity.listLayout.setVisibility(View.VISIBLE);
			cacheCleanActivity.progressLayout.setVisibility(View.GONE);

			// Both values are reset before summing, so a repeated what-1 message starts from zero
			// rather than adding to an earlier total.
			cacheCleanActivity.totalSize = 0L;
			cacheCleanActivity.selectedCount = 0;
			if ((cacheCleanActivity.appItems != null)
					&& (cacheCleanActivity.appItems.size() > 0)) {
				Iterator<AppEntry> iterator = cacheCleanActivity.appItems
						.iterator();
				while (true) {
					if (!iterator.hasNext())
						break;
					AppEntry entry = iterator.next();
					cacheCleanActivity.totalSize += entry.getSize();
					// Every entry adds to totalSize, but only entries above zero are counted.
					// Sizes 0, 2048 and 512 give a total of 2560 and a count of 2.
					if (entry.getSize() > 0L)
						cacheCleanActivity.selectedCount = cacheCleanActivity.selectedCount + 1;
				}
			}
			if (cacheCleanActivity.selectedCount > 0) {
				cacheCleanActivity.cacheSizeText
						.setText(Html
								.fromHtml("文件数：<font color=\"#000000"
										+ "\">"
										+ cacheCleanActivity.selectedCount
										+ "</font>,占用空间：<font color=\"#000000"
										+ "\">"
										+ Formatter.formatFileSize(
												cacheCleanActivity
														.getApplicationContext(),
												cacheCleanActivity.totalSize)+ "</font>"));
				AppPreferences
						.setAppCacheSize(cacheCleanActivity.totalSize);
			} else {
				// With no nonzero entries, including a null or empty list, the screen is replaced
				// by ActivityComeBack with hasCache true and type 1.
				cacheCleanActivity.cacheSizeText.setVisibility(View.GONE);
				Intent intent = new Intent(cacheCleanActivity,
						ActivityComeBack.class);
				intent.putExtra("hasCache", true);
				intent.putExtra("type", 1);
				cacheCleanActivity.startActivity(intent);
				cacheCleanActivity.finish();
			}
			break;
		case 2:
			cacheCleanActivity.progressDialog.dismiss();
			Intent intent = new Intent(cacheCleanActivity,
					ActivityComeBack.class);
			intent.putExtra("count", cacheCleanActivity.selectedCount);
			intent.putExtra("size", cacheCleanActivity.totalSize);
			intent.putExtra("type", 1);
			cacheCleanActivity.startActivity(intent);
			cacheCleanActivity.finish();
			break;
		}
	}
}
