package com.cyvitia.core.cell;

import android.view.LayoutInflater;

/**
 * Creates the cell for main-feed item type 18 (plain caption).
 */
public final class Type18CellBinder extends CellBinder {

    /**
     * One stateless shared instance; the private constructor keeps it the only one.
     */
    public static final CellBinder INSTANCE = new Type18CellBinder();

    private Type18CellBinder() {
    }

    @Override
    public final BaseHolder create(LayoutInflater inflater) {
        return SimpleTextHolder.FACTORY.create(inflater);
    }
}
