/*
 * Interface with two accessors, each taking no arguments and returning a String.
 */
package com.google.android.gms.plus.a.a;

public abstract interface c
{
  public abstract String d();

  public abstract String e();
}
