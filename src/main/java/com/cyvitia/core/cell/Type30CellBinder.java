package com.cyvitia.core.cell;

import android.view.LayoutInflater;

/**
 * Creates the cell for main-feed item type 30 (chat entry).
 */
public final class Type30CellBinder extends CellBinder {

    /**
     * One stateless shared instance; the private constructor keeps it the only one.
     */
    public static final CellBinder INSTANCE = new Type30CellBinder();

    private Type30CellBinder() {
    }

    @Override
    public final BaseHolder create(LayoutInflater inflater) {
        return MessageEntryHolder.FACTORY.create(inflater);
    }
}
