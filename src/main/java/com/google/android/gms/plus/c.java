/*
 * Interface with one method that takes an h argument and returns an a.
 */
package com.google.android.gms.plus;

import com.google.android.gms.common.api.h;
import com.google.android.gms.plus.model.a;

public abstract interface c
{
  public abstract a a(h api);
}
