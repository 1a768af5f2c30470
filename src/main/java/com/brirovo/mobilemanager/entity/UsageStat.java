package com.brirovo.mobilemanager.entity;

import java.util.Date;

/**
 * Plain holder for one package's usage figures. Numeric fields start at 0 and references at null
 * until their setters run.
 */
public final class UsageStat
{
  private int count;
  private long duration;
  private long endTime;
  private String packageName;
  private int level;
  private long size;
  private Date date;
  private long startTime;
  private int status;
  
  public final int getCount()
  {
    return count;
  }
  
  public final long getDuration()
  {
    return duration;
  }
  
  public final long getEndTime()
  {
    return endTime;
  }
  
  public final String getPackageName()
  {
    return packageName;
  }
  
  public final long getSize()
  {
    return size;
  }
  
  public final Date getDate()
  {
    return date;
  }
  
  public final long getStartTime()
  {
    return startTime;
  }
  
  public final int getStatus()
  {
    return status;
  }
  
  public final void setCount(int count)
  {
    this.count = count;
  }
  
  /**
   * The Date is stored as given, so the caller and this object share the same mutable instance.
   */
  public final void setDate(Date date)
  {
    this.date = date;
  }
  
  public final void setDuration(long duration)
  {
    this.duration = duration;
  }
  
  public final void setEndTime(long endTime)
  {
    this.endTime = endTime;
  }
  
  public final void setPackageName(String packageName)
  {
    this.packageName = packageName;
  }
  
  public final void setSize(long size)
  {
    this.size = size;
  }
  
  public final void setStartTime(long startTime)
  {
    this.startTime = startTime;
  }
  
  public final void setStatus(int status)
  {
    this.status = status;
  }
  
  public final void setLevel(int level)
  {
    this.level = level;
  }
}
