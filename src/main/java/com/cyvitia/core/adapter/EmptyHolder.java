/*
 * Empty holder type with no fields or behaviour.
 */
package com.cyvitia.core.adapter;

public final class EmptyHolder {

  public EmptyHolder() {
  }

}
