/*
 * Carries one day's traffic row as plain fields: a date, upload and download byte counts as longs,
 * and an int row id, each with a getter and setter.
 */
package com.brirovo.mobilemanager.entity;

import java.util.Date;

/**
 * One day's mobile upload and download byte totals, with the row id and the date.
 */
public final class Timing
{
  private Date date;
  private long downloaded;
  private long uploaded;
  private int id;
  
  public final long getDownloaded()
  {
    return downloaded;
  }
  
  public final long getUploaded()
  {
    return uploaded;
  }
  
  public final int getId()
  {
    return id;
  }
  
  public final Date getDate()
  {
    return date;
  }
  
  /**
   * Stores the Date reference itself, so later changes to the caller's Date object show through
   * getDate.
   */
  public final void setDate(Date date)
  {
    this.date = date;
  }
  
  public final void setDownloaded(long downloaded)
  {
    this.downloaded = downloaded;
  }
  
  public final void setUploaded(long uploaded)
  {
    this.uploaded = uploaded;
  }
  
  public final void setId(int id)
  {
    this.id = id;
  }
}
