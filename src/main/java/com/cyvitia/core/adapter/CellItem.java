/*
 * Pairs list data with a fixed view type and optional extras, as ArrayCellAdapter consumes them.
 */
package com.cyvitia.core.adapter;

public final class CellItem {

  public Object data;

  public Object extras[];

  public final int viewType;

  public CellItem(int itemViewType, Object data, Object... extras) {
    this.data = data;
    this.viewType = itemViewType;
    this.extras = extras;
  }

}
