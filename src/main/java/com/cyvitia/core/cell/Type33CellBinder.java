package com.cyvitia.core.cell;

import android.view.LayoutInflater;

/**
 * Creates the cell for main-feed item type 33 (message date section).
 */
public final class Type33CellBinder extends CellBinder {

    /**
     * Shared stateless instance; date sections sit between message rows as their own cells.
     */
    public static final CellBinder INSTANCE = new Type33CellBinder();

    private Type33CellBinder() {
    }

    @Override
    public final BaseHolder create(LayoutInflater inflater) {
        return MessageDateSectionHolder.FACTORY.create(inflater);
    }
}
