/*
 * Plain holder for one ranking row, filled through setters and read through getters; it computes
 * nothing of its own.
 */
package com.brirovo.mobilemanager.model;

import android.graphics.drawable.Drawable;

/**
 * One app's line of the traffic ranking: received, sent and total bytes for display. They are
 * longs, so summing many records will not overflow an int.
 */
public final class TrafficRankItem
{
  private long rxBytes;
  private long txBytes;
  private String name;
  private String packageName;
  /**
   * totalBytes is stored separately and not derived from rxBytes and txBytes, so whoever fills the
   * item must set it to match, for example 300 received plus 200 sent gives 500.
   */
  private long totalBytes;
  /**
   * sortOrder has a setter but no getter, so nothing here reads it back.
   */
  private int sortOrder;
  private String versionName;
  private Drawable icon;
   
  public final Drawable getIcon()
  {
    return this.icon;
  }
  
  public final String getName()
  {
    return this.name;
  }
  
  public final String getPackageName()
  {
    return this.packageName;
  }
  
  public final void setPackageName(String packageName)
  {
    this.packageName = packageName;
  }
  
  public final String getVersionName()
  {
    return this.versionName;
  }
  
  public final void setRxBytes(long rxBytes)
  {
    this.rxBytes = rxBytes;
  }
  
  public final void setTxBytes(long txBytes)
  {
    this.txBytes = txBytes;
  }
  
  public final void setIcon(Drawable icon)
  {
    this.icon = icon;
  }
  
  public final void setTotalBytes(long totalBytes)
  {
    this.totalBytes = totalBytes;
  }
  
  public final void setName(String name)
  {
    this.name = name;
  }
  
  public final void setSortOrder(int sortOrder)
  {
    this.sortOrder = sortOrder;
  }
  
  public final void setVersionName(String versionName)
  {
    this.versionName = versionName;
  }
  
  public final long getRxBytes()
  {
    return this.rxBytes;
  }
  
  public final long getTxBytes()
  {
    return this.txBytes;
  }
 
  public final long getTotalBytes()
  {
    return this.totalBytes;
  }
}
