package com.cyvitia.core.cell;

import android.view.LayoutInflater;

/**
 * Creates the cell for main-feed item types 12 and 14 (latest photo post, sent or in the outbox).
 */
public final class Type12And14CellBinder extends CellBinder {

    /**
     * One shared instance serves both type 12 and type 14; it holds no state.
     */
    public static final CellBinder INSTANCE = new Type12And14CellBinder();

    private Type12And14CellBinder() {
    }

    @Override
    public final BaseHolder create(LayoutInflater inflater) {
        return PhotoCellHolder.factory.create(inflater);
    }
}
