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
  public final void setDate(Date paramDate)
  {
    date = paramDate;
  }
  
  public final void setEnd(long paramLong)
  {
    end = paramLong;
  }
  
  public final void setStart(long paramLong)
  {
    start = paramLong;
  }
  
  public final void setType(int paramInt)
  {
    type = paramInt;
  }
}
