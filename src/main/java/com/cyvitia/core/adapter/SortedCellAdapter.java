/*
 * Cell adapter that looks up view-holder factories by view type in a sorted map. It rejects an
 * empty map and leaves initView empty for subclasses to override.
 */
package com.cyvitia.core.adapter;

import android.content.Context;
import android.view.ViewGroup;

import com.cyvitia.core.cell.BaseHolder;
import com.cyvitia.core.cell.ViewHolderFactory;

import java.util.SortedMap;

/**
 * Cell factories are keyed by their view type; the view type count is the highest key plus one.
 */
public abstract class SortedCellAdapter extends ArrayCellAdapter {

  private final int viewTypeCount;
  private final SortedMap<Integer, ViewHolderFactory> cellFactories;

  public SortedCellAdapter(Context ctx, SortedMap<Integer, ViewHolderFactory> cellFactories) {
    super(ctx);

    if (cellFactories.size() == 0) {
      throw new IllegalArgumentException("You need to add cell factories.");
    }

    this.cellFactories = cellFactories;
    // Example: factories keyed 0, 2 and 5 give a count of 6. Android requires every item view type
    // to be between 0 and this count minus one.
    this.viewTypeCount = cellFactories.lastKey() + 1;
  }

  @Override
  public int getViewTypeCount() {
    return viewTypeCount;
  }

  @Override
  protected final ViewHolderFactory getCellFactory(final int viewType) {
    // A view type with no factory gives null here.
    return cellFactories.get(viewType);
  }

  @Override
  protected void initView(BaseHolder holder, CellItem cell, int position, ViewGroup parent) {

  }
}
