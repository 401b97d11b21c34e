/*
 * Creates the main-feed cell for item type 21 by inflating cell_info without a parent and wrapping
 * it in an InfoCellHolder; INSTANCE is its single shared instance.
 */
package com.cyvitia.core.cell;

import android.view.LayoutInflater;

import com.cyvitia.core.LayoutResources;

/**
 * Creates the cell for main-feed item type 21 (info page).
 */
public final class Type21CellBinder extends CellBinder {

    public static final CellBinder INSTANCE = new Type21CellBinder();

    private Type21CellBinder() {
    }

    @Override
    public final BaseHolder create(LayoutInflater inflater) {
        return new InfoCellHolder(inflater.inflate(LayoutResources.cell_info, null));
    }
}
