/*
 * Caches an app list row's icon, name, size and version views.
 */
package com.brirovo.mobilemanager.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class AppListHolder
{
  public ImageView icon;
  public TextView name;
  public TextView size;
  public TextView verName;
}
