/*
 * Caches the five views of a file row.
 */
package com.brirovo.mobilemanager.adapter;

import android.widget.ImageView;
import android.widget.TextView;

final class FileHolder
{
  public ImageView icon;
  public TextView name;
  public TextView type;
  public TextView size;
  public ImageView arrow;
  
  private FileHolder() {}
  
  /**
   * Package-visible route to the private constructor; the byte argument is not used.
   */
  FileHolder(byte ignored)
  {
    this();
  }
}
