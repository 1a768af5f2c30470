package com.brirovo.mobilemanager.model;

import android.graphics.drawable.Drawable;

/**
 * Per-package cache, data and install figures for display. Sizes and time are longs, so summing
 * many sizes will not overflow an int.
 */
public final class PackageStats2
{
  private long cacheSize;
  private long dataSize;
  private String name;
  private String packageName;
  private long installTime;
  private int sortOrder;
  private String versionName;
  /**
   * Holds the Drawable itself, so every kept instance keeps its icon in memory.
   */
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
  
  public final void setPackageName(String paramString)
  {
    this.packageName = paramString;
  }
  
  public final String getVersionName()
  {
    return this.versionName;
  }
  
  public final void setCacheSize(long paramLong)
  {
    this.cacheSize = paramLong;
  }
  
  public final void setDataSize(long paramLong)
  {
    this.dataSize = paramLong;
  }
  
  public final void setIcon(Drawable paramDrawable)
  {
    this.icon = paramDrawable;
  }
  
  public final void setInstallTime(long paramLong)
  {
    this.installTime = paramLong;
  }
  
  public final void setName(String paramString)
  {
    this.name = paramString;
  }
  
  public final void setSortOrder(int paramInt)
  {
    this.sortOrder = paramInt;
  }
  
  public final void setVersionName(String paramString)
  {
    this.versionName = paramString;
  }
  
  public final long getCacheSize()
  {
    return this.cacheSize;
  }
  
  public final long getDataSize()
  {
    return this.dataSize;
  }
 
  public final long getInstallTime()
  {
    return this.installTime;
  }
}
