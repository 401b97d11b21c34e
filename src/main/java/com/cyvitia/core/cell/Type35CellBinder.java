/*
 * Builds the match-result cell from the result list layout, held by a ResultsViewHolder that the
 * create method returns.
 */
package com.cyvitia.core.cell;

import android.view.LayoutInflater;

import com.cyvitia.core.LayoutResources;

/**
 * Creates the cell for main-feed item type 35 (match result).
 */
public final class Type35CellBinder extends CellBinder {

    public static final CellBinder INSTANCE = new Type35CellBinder();

    private Type35CellBinder() {
    }

    @Override
    public final BaseHolder create(LayoutInflater inflater) {
        // Inflated with no parent, so the holder receives the layout's root view unattached.
        return new ResultsViewHolder(inflater.inflate(LayoutResources.cell_list_result, null));
    }
}
