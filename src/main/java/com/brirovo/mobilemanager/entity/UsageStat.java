/*
 * Holds one app's usage record for a date: package name and uid, downloaded and uploaded byte
 * totals, separate rx and tx counter values, a count and a status. Every field is a plain private
 * value with a setter, and all but uid also have a getter, so uid can be written but not read back
 * here.
 */
package com.brirovo.mobilemanager.entity;

import java.util.Date;

public final class UsageStat
{
  /**
   * count and status default to 0, and packageName and date to null, until their setters run.
   */
  private int count;
  private long txCounter;
  private long downloaded;
  private String packageName;
  private int uid;
  private long rxCounter;
  private Date date;
  private long uploaded;
  private int status;
  
  public final int getCount()
  {
    return count;
  }
  
  public final long getTxCounter()
  {
    return txCounter;
  }
  
  public final long getDownloaded()
  {
    return downloaded;
  }
  
  public final String getPackageName()
  {
    return packageName;
  }
  
  public final long getRxCounter()
  {
    return rxCounter;
  }
  
  public final Date getDate()
  {
    return date;
  }
  
  public final long getUploaded()
  {
    return uploaded;
  }
  
  public final int getStatus()
  {
    return status;
  }
  
  public final void setCount(int count)
  {
    this.count = count;
  }
  
  public final void setDate(Date date)
  {
    this.date = date;
  }
  
  public final void setTxCounter(long txCounter)
  {
    this.txCounter = txCounter;
  }
  
  public final void setDownloaded(long downloaded)
  {
    this.downloaded = downloaded;
  }
  
  public final void setPackageName(String packageName)
  {
    this.packageName = packageName;
  }
  
  public final void setRxCounter(long rxCounter)
  {
    this.rxCounter = rxCounter;
  }
  
  public final void setUploaded(long uploaded)
  {
    this.uploaded = uploaded;
  }
  
  public final void setStatus(int status)
  {
    this.status = status;
  }
  
  public final void setUid(int uid)
  {
    this.uid = uid;
  }
}
