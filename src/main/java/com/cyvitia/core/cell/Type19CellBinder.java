package com.cyvitia.core.cell;

import android.view.LayoutInflater;

/**
 * Creates the cell for main-feed item type 19 (load-more footer).
 */
public final class Type19CellBinder extends CellBinder {

    /**
     * One stateless shared instance; the private constructor keeps it the only one.
     */
    public static final CellBinder INSTANCE = new Type19CellBinder();

    private Type19CellBinder() {
    }

    @Override
    public final BaseHolder create(LayoutInflater inflater) {
        return ProgressHolder.FACTORY.create(inflater);
    }
}
