package com.cyvitia.core.cell;

import android.view.LayoutInflater;

/**
 * Creates the cell for main-feed item type 10 (full news post).
 */
public final class Type10CellBinder extends CellBinder {

    /**
     * One stateless shared instance; the private constructor keeps it the only one.
     */
    public static final CellBinder INSTANCE = new Type10CellBinder();

    private Type10CellBinder() {
    }

    @Override
    public final BaseHolder create(LayoutInflater inflater) {
        return NewsPostHolder.FACTORY.create(inflater);
    }
}
