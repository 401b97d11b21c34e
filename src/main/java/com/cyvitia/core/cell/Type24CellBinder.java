package com.cyvitia.core.cell;

import android.view.LayoutInflater;

/**
 * Creates the cell for main-feed item type 24 (forum topic's opening post).
 */
public final class Type24CellBinder extends CellBinder {

    /**
     * Shared stateless instance; the opening post gets its own holder, not the reply one.
     */
    public static final CellBinder INSTANCE = new Type24CellBinder();

    private Type24CellBinder() {
    }

    @Override
    public final BaseHolder create(LayoutInflater inflater) {
        return ForumTextPostHolder.FACTORY.create(inflater);
    }
}
