package com.cyvitia.core.cell;

import android.view.LayoutInflater;

/**
 * Creates the cell for main-feed item type 17 (empty list message).
 */
public final class Type17CellBinder extends CellBinder {

    /**
     * One stateless shared instance; the private constructor keeps it the only one.
     */
    public static final CellBinder INSTANCE = new Type17CellBinder();

    private Type17CellBinder() {
    }

    @Override
    public final BaseHolder create(LayoutInflater inflater) {
        return EmptyListHolder.FACTORY.create(inflater);
    }
}
