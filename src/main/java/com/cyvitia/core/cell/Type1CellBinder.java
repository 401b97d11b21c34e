package com.cyvitia.core.cell;

import android.view.LayoutInflater;

/**
 * Creates the cell for main-feed item type 1 (live or upcoming match).
 */
public final class Type1CellBinder extends CellBinder {

    /**
     * One stateless shared instance; the private constructor keeps it the only one.
     */
    public static final CellBinder INSTANCE = new Type1CellBinder();

    private Type1CellBinder() {
    }

    @Override
    public final BaseHolder create(LayoutInflater inflater) {
        return EventViewHolder.FACTORY.create(inflater);
    }
}
