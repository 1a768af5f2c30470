/*
 * Caches the icon, name, arrow and cache-size views of one cache row.
 */
package com.brirovo.mobilemanager.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class AppCacheHolder
{
  public TextView cacheSize;
  public ImageView icon;
  public ImageView arrow;
  public TextView name;
}
