/*
 * Holds a numeric code and a name, set through setters and exposed by no getter.
 */
package com.brirovo.mobilemanager.entity;

public final class Header
{
  private int code;
  private String name;
  
  public final void setCode(int code)
  {
    this.code = code;
  }
  
  public final void setName(String name)
  {
    this.name = name;
  }
}
