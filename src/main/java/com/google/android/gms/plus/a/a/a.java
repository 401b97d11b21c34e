/*
 * Interface of seven accessors; g and i return the sibling interfaces b and c.
 */
package com.google.android.gms.plus.a.a;

public abstract interface a
{
  public abstract int d();

  public abstract boolean e();

  public abstract String f();

  public abstract b g();

  public abstract boolean h();

  public abstract c i();

  public abstract boolean j();
}
