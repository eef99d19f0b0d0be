/*
 * Holds a count that starts at one and that next() raises before returning it.
 */
package com.dalvotro.layout;

public class Counter
{
  protected int count = 1;
  
  public int next()
  {
    return ++this.count;
  }
  
  public int getCount()
  {
    return this.count;
  }
}
