/*
 * Caches the five views of a traffic row and keeps a reference to the TrafficAdapter that created
 * it.
 */
package com.brirovo.mobilemanager.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class TrafficHolder
{
  ImageView icon;
  TextView name;
  TextView size;
  TextView g3Text;
  TextView wifiText;
  final TrafficAdapter adapter;
  
  private TrafficHolder(TrafficAdapter adapter)
  {
    this.adapter = adapter;
  }
  
  TrafficHolder(TrafficAdapter adapter, byte ignored)
  {
    this(adapter);
  }
}
