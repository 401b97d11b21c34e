/*
 * Builds the two-event card cell: the dual match event layout, inflated with no parent, wrapped in
 * a DualMatchEventHolder.
 */
package com.cyvitia.core.cell;

import android.view.LayoutInflater;

import com.cyvitia.core.LayoutResources;

/**
 * Creates the cell for main-feed item type 7 (two-event card).
 */
public final class Type7CellBinder extends CellBinder {

    /**
     * Shared stateless instance; create keeps nothing between calls.
     */
    public static final CellBinder INSTANCE = new Type7CellBinder();

    private Type7CellBinder() {
    }

    @Override
    public final BaseHolder create(LayoutInflater inflater) {
        return new DualMatchEventHolder(inflater.inflate(LayoutResources.cell_latest_dual_match_event, null));
    }
}
