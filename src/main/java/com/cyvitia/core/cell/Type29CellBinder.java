/*
 * Builds the event-card cell by inflating the simple-event list layout and wrapping it in an
 * EventCardViewHolder.
 */
package com.cyvitia.core.cell;

import android.view.LayoutInflater;

import com.cyvitia.core.LayoutResources;

/**
 * Creates the cell for main-feed item type 29 (event card).
 */
public final class Type29CellBinder extends CellBinder {

    public static final CellBinder INSTANCE = new Type29CellBinder();

    private Type29CellBinder() {
    }

    @Override
    public final BaseHolder create(LayoutInflater inflater) {
        // Each call inflates a fresh view with no parent, so two holders never share one view.
        return new EventCardViewHolder(inflater.inflate(LayoutResources.cell_list_simple_event, null));
    }
}
