package com.cyvitia.core.cell;

import android.view.LayoutInflater;

/**
 * Creates the cell for main-feed item types 5 and 8 (commentary line).
 */
public final class Type5And8CellBinder extends CellBinder {

    /**
     * One shared instance serves both type 5 and type 8; it holds no state.
     */
    public static final CellBinder INSTANCE = new Type5And8CellBinder();

    private Type5And8CellBinder() {
    }

    @Override
    public final BaseHolder create(LayoutInflater inflater) {
        return CommentaryHolder.FACTORY.create(inflater);
    }
}
