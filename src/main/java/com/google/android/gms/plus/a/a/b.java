/*
 * Interface with two accessors, returning a String and a boolean.
 */
package com.google.android.gms.plus.a.a;

public abstract interface b
{
  public abstract String d();

  public abstract boolean e();
}
