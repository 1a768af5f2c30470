/*
 * Shows one row per AppInfo with icon, label, version name and formatted size, keeping the four
 * looked-up views in an AppListHolder set as the row tag. getView casts every list entry to
 * AppInfo, and getCount reads the size of items on each call.
 */
package com.brirovo.mobilemanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.adapter.base.BaseListAdapter;
import com.brirovo.mobilemanager.model.AppInfo;
import com.brirovo.mobilemanager.util.DeviceUtils;

import java.util.List;

public final class AppListAdapter
  extends BaseListAdapter
{
  public List items = null;
  
  private int count = 0;
  
  
  public AppListAdapter(Context context, List list)
  {
    super(context, list);
    items = list;
  }
  
  /**
   * Returns items.size(), or the last stored count (starting at 0) if items is null.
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
    AppListHolder holder;
    if (convertView == null)
    {
      convertView = getInflater().inflate(R.layout.app_item, null);
      holder = new AppListHolder();
      holder.icon = ((ImageView)convertView.findViewById(R.id.iv_AppIcon));
      holder.name = ((TextView)convertView.findViewById(R.id.tv_AppName));
      holder.verName = ((TextView)convertView.findViewById(R.id.tv_verName));
      holder.size = ((TextView)convertView.findViewById(R.id.tv_Size));
      convertView.setTag(holder);
    }
    else
    {
      // A recycled row already carries its holder from its first inflation, so no view lookups are
      // repeated.
      holder = (AppListHolder)convertView.getTag();
    }
    AppInfo appInfo = (AppInfo)items.get(position);
    holder.icon.setImageDrawable(appInfo.getIcon());
    // FIT_XY stretches the icon to the ImageView bounds regardless of aspect ratio.
    holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
    holder.name.setText(appInfo.getLabel());
    holder.verName.setText(appInfo.getVersionName());
    // getSize() must not be null, because doubleValue() is called on it directly.
    holder.size.setText(DeviceUtils.formatSize(appInfo.getSize().doubleValue()));
    return convertView;
  }
}
