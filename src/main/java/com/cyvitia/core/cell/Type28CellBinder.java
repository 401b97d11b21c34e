/*
 * Builds the match-row cell by inflating the match-event list layout and wrapping that view in an
 * EventFooterViewHolder.
 */
package com.cyvitia.core.cell;

import android.view.LayoutInflater;

import com.cyvitia.core.LayoutResources;

/**
 * Creates the cell for main-feed item type 28 (match row).
 */
public final class Type28CellBinder extends CellBinder {

    public static final CellBinder INSTANCE = new Type28CellBinder();

    private Type28CellBinder() {
    }

    @Override
    public final BaseHolder create(LayoutInflater inflater) {
        // A null root returns the inflated layout's own root view, attached to no parent.
        return new EventFooterViewHolder(inflater.inflate(LayoutResources.cell_list_match_event, null));
    }
}
