/*
 * Keeps the last byte read from a DataInputStream; readValue returns 2 when the read reports
 * anything but end of stream, and 0 at end of stream or on IOException.
 */
package com.brirovo.mobilemanager.entity;

import java.io.DataInputStream;
import java.io.IOException;

public final class ByteReader
{
  private byte value;
  
  public final byte getValue()
  {
    return value;
  }
  
  public final int readValue(DataInputStream in)
  {
    int result = 0;
    try
    {
      byte[] buffer = new byte[1];
      int count = in.read(buffer);
      // At end of stream the fresh buffer leaves value at 0.
      value = buffer[0];
      if (count != -1)
        result = 2;
      return result;
    }
    catch (IOException e)
    {
      e.printStackTrace();
    }
    return 0;
  }
  
  public final void reset()
  {
    value = 5;
  }
}
