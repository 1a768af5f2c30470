/*
 * Shows one row per TrafficRankItem with icon, name and three traffic figures, each turned into M,
 * K or B text by formatTraffic. The view held in g3Text shows received bytes, wifiText shows sent
 * bytes, and size shows the total.
 */
package com.brirovo.mobilemanager.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.brirovo.mobilemanager.R;
import com.brirovo.mobilemanager.adapter.base.BaseListAdapter;
import com.brirovo.mobilemanager.model.TrafficRankItem;
import com.brirovo.mobilemanager.util.FormatUtil;

import java.util.List;

/**
 * Binds TrafficRankItem rows for display only; isEnabled makes every row non-clickable.
 */
public final class TrafficAdapter
  extends BaseListAdapter
{
  public List items = null;
  public int count = 0;
  
  
  public TrafficAdapter(Context context, List list)
  {
    super(context, list);
    items = list;
  }
  
  /**
   * Picks the unit by size: 1048576 bytes or more gives the megabyte value passed to
   * FormatUtil.formatNumber with 1, plus M; 110 bytes or less gives the raw double plus B;
   * anything between gives kilobytes formatted the same way plus K. Example: 100 gives 100.0B,
   * 5000 gives formatNumber(4.8828125, 1) plus K, and 2097152 gives formatNumber(2.0, 1) plus M.
   */
  private static String formatTraffic(double bytes)
  {
    double megabytes = bytes / 1048576.0D;
    if (megabytes >= 1.0D) {
      return String.valueOf(FormatUtil.formatNumber(megabytes, 1)) + "M";
    }
    if (bytes <= 110.0D) {
      return String.valueOf(bytes) + "B";
    }
    return String.valueOf(FormatUtil.formatNumber(bytes / 1024.0D, 1)) + "K";
  }
  
  /**
   * Updates count from items when items is non-null and returns it.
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
    TrafficHolder holder;
    if (convertView == null)
    {
      convertView = getInflater().inflate(R.layout.traffic_item, null);
      holder = new TrafficHolder(this, (byte)0);
      holder.icon = ((ImageView)convertView.findViewById(R.id.tfc_AppIcon));
      holder.name = ((TextView)convertView.findViewById(R.id.tfc_name));
      holder.size = ((TextView)convertView.findViewById(R.id.tfc_size));
      holder.g3Text = ((TextView)convertView.findViewById(R.id.tfc_3G));
      holder.wifiText = ((TextView)convertView.findViewById(R.id.tfc_Wifi));
      convertView.setTag(holder);
    }
    else
    {
      holder = (TrafficHolder)convertView.getTag();
    }
    TrafficRankItem appTraffic = (TrafficRankItem)items.get(position);
    holder.icon.setImageDrawable(appTraffic.getIcon());
    holder.icon.setScaleType(ImageView.ScaleType.FIT_XY);
    holder.name.setText(appTraffic.getName());
    holder.g3Text.setText(formatTraffic(appTraffic.getRxBytes()));
    holder.wifiText.setText(formatTraffic(appTraffic.getTxBytes()));
    holder.size.setText(formatTraffic(appTraffic.getTotalBytes()));
    return convertView;
  }
  
  public final boolean isEnabled(int position)
  {
    return false;
  }
}
