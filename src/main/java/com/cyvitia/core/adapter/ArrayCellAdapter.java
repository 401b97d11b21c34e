/*
 * Array-backed list adapter whose items are CellItem wrappers that carry their own view type, plus
 * an optional header item shown only while the list holds nothing else. Every add or insert
 * removes the header first, and setHeader or notifyDataSetChanged add it back whenever the count
 * is zero. getView creates a holder through the subclass's factory for new views and reads it back
 * from the view tag for recycled ones, then binds it. Subclasses supply the factories, one-time
 * view setup and per-position binding.
 */
package com.cyvitia.core.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;

import com.cyvitia.core.ViewIds;
import com.cyvitia.core.cell.BaseHolder;
import com.cyvitia.core.cell.ViewHolderFactory;

public abstract class ArrayCellAdapter extends ArrayAdapter {

  protected final LayoutInflater inflater;

  /**
   * While this stays IGNORE_ITEM_VIEW_TYPE, no header is configured and addHeaderItem does
   * nothing.
   */
  private int viewType = Adapter.IGNORE_ITEM_VIEW_TYPE;

  private Object header = null;

  private CellItem headerItem = null;

  public ArrayCellAdapter(Context ctx) {
    // The layout resource is never inflated because getView is overridden, so -1 is passed.
    super(ctx, -1);

    this.inflater = LayoutInflater.from(ctx);
  }

  @Override
  public void add(Object object) {
    // Objects that are not CellItem fail here with a ClassCastException.
    addItem((CellItem) object);
  }

  @Override
  public void insert(Object object, int i) {
    insertItem((CellItem) object, i);
  }

  /**
   * If view type is IGNORE_ITEM_VIEW_TYPE, header setting is ignored.
   */
  public final void setHeader(int viewType, Object header) {
    // Remove recent header if any
    removeHeaderItem();

    this.viewType = viewType;
    this.header = header;

    // Re-add the item if the list is empty.
    if (this.getCount() == 0) {
      // Example: on an empty adapter the header is added at once. With 3 items, the values are
      // only stored until the list is emptied and notifyDataSetChanged runs.
      addHeaderItem();
    }
  }

  @Override
  public int getItemViewType(int position) {

    final CellItem cellItem = (CellItem) getItem(position);

    return cellItem.viewType;
  }

  @Override
  public View getView(int position, View convertView, ViewGroup parent) {

    final CellItem cellItem = (CellItem) getItem(position);

    final BaseHolder holder;
    if (convertView == null) {
      holder = getCellFactory(cellItem.viewType).create(inflater);
      convertView = holder.itemView;

      initView(holder, cellItem, position, parent);
    } else {
      // Recycled views must come from this adapter, with their holder stored under this tag.
      holder = (BaseHolder) convertView.getTag(ViewIds.tag_id_view_holder);
    }

    // Bind the holder to its position first
    holder.bind(position);

    bindView(holder, cellItem, position, parent);

    return convertView;
  }

  private void addHeaderItem() {
    // The null check keeps the list to at most one header, even across repeated calls.
    if (viewType != Adapter.IGNORE_ITEM_VIEW_TYPE && headerItem == null) {
      headerItem = new CellItem(viewType, header);
      super.add(headerItem);
    }
  }

  private void removeHeaderItem() {
    // Remove recent header if any
    if (headerItem != null) {
      // headerItem is cleared only after super.remove, because remove can trigger the overridden
      // notifyDataSetChanged on an empty list and must not re-add the header there.
      super.remove(headerItem);
      headerItem = null;
    }
  }

  public final void addItem(CellItem item) {
    removeHeaderItem();

    super.add(item);
  }

  @Override
  public void clear() {
    // Clearing the reference first matters: ArrayAdapter.clear may call the overridden
    // notifyDataSetChanged, which adds a new header only when headerItem is null.
    headerItem = null;
    super.clear();
  }

  public final void insertItem(CellItem item, int idx) {
    removeHeaderItem();

    super.insert(item, idx);
  }

  @Override
  public void notifyDataSetChanged() {
    // Any change that leaves the list empty brings the header back before views are notified.
    if (this.getCount() == 0) {
      addHeaderItem();
    }

    super.notifyDataSetChanged();
  }

  protected abstract ViewHolderFactory getCellFactory(final int viewType);

  protected abstract void initView(final BaseHolder holder, final CellItem cell, final int position,
      final ViewGroup parent);

  protected abstract void bindView(final BaseHolder holder, final CellItem cell, final int position,
      final ViewGroup parent);

}
