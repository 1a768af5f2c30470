package com.brirovo.mobilemanager.entity;

import java.util.Date;

/**
 * A start and end time with a type tag and a date. Nothing here keeps start at or before end.
 */
public final class Timing
{
  private Date date;
  private long end;
  private long start;
  private int type;
  
  public final long getEnd()
  {
    return end;
  }
  
  public final long getStart()
  {
    return start;
  }
  
  public final int getType()
  {
    return type;
  }
  
  public final Date getDate()
  {
    return date;
  }
  
  /**
   * Stored by reference, not copied.
   */
  public final void setDate(Date date)
  {
    this.date = date;
  }
  
  public final void setEnd(long end)
  {
    this.end = end;
  }
  
  public final void setStart(long start)
  {
    this.start = start;
  }
  
  public final void setType(int type)
  {
    this.type = type;
  }
}
