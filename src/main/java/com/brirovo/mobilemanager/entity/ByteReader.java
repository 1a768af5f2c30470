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
  
  /**
   * Reads one byte into value. Returns 2 when a byte was read, and 0 at end of stream or on
   * IOException.
   */
  public final int readValue(DataInputStream paramDataInputStream)
  {
    int i = 0;
    try
    {
      byte[] arrayOfByte = new byte[1];
      int j = paramDataInputStream.read(arrayOfByte);
      // At end of stream the fresh buffer still holds 0, so value becomes 0.
      byte b = arrayOfByte[0];
      value = b;
      if (j != -1)
        i = 2;
      return i;
    }
    catch (IOException localIOException)
    {
      localIOException.printStackTrace();
    }
    return 0;
  }
  
  public final void reset()
  {
    value = 5;
  }
}
