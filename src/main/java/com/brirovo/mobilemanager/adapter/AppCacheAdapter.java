/*
 * Shows one row per AppEntry with the app's icon, label and cache size, reusing inflated rows
 * through the AppCacheHolder stored as each row's tag. The list passed to the constructor is kept
 * in items, and both getCount and getView read it on every call, so changes to that list appear
 * the next time the list view asks for rows.
 */
package com.brirovo.mobilemanager.adapter;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.text.format.Formatter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.adapter.base.BaseListAdapter;
import com.brirovo.mobilemanager.model.AppEntry;

import java.util.List;

public final class AppCacheAdapter
  extends BaseListAdapter
{
  public List items = null;
  
  private int count = 0;
  
  
  public AppCacheAdapter(Context context, List list)
  {
    super(context, list);
    items = list;
  }
  
  /**
   * Refreshes count from items on each call; when items is null it returns the previous count,
   * which is 0 until a list has been seen.
   */
  public final int getCount()
  {
    if (items != null) {
      count = items.size();
    }
    return count;
  }
  
  public final View getView(int position, View convertView, ViewGroup parent)
  {
    AppCacheHolder holder;
    if (convertView == null)
    {
      convertView = getInflater().inflate(R.layout.appcache_item, null);
      holder = new AppCacheHolder();
      holder.icon = ((ImageView)convertView.findViewById(R.id.iv_AppIcon));
      holder.name = ((TextView)convertView.findViewById(R.id.tv_AppName));
      holder.arrow = ((ImageView)convertView.findViewById(R.id.iv_AppTurn));
      holder.cacheSize = ((TextView)convertView.findViewById(R.id.tv_cache_size));
      convertView.setTag(holder);
    }
    else
    {
      holder = (AppCacheHolder)convertView.getTag();
    }
    // The icon and label are loaded from the ApplicationInfo through the PackageManager on every
    // bind, and the size is formatted from getSize().
    AppEntry appEntry = (AppEntry)items.get(position);
    ApplicationInfo applicationInfo = appEntry.getAppInfo();
    PackageManager packageManager = context.getPackageManager();
    holder.icon.setImageDrawable(applicationInfo.loadIcon(packageManager));
    holder.name.setText(applicationInfo.loadLabel(packageManager).toString());
    holder.cacheSize.setText("缓存大小：" + Formatter.formatFileSize(context, appEntry.getSize()));
    return convertView;
  }
}
