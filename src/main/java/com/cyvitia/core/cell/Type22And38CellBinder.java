package com.cyvitia.core.cell;

import android.view.LayoutInflater;

/**
 * Creates the cell for main-feed item types 22 and 38 (note and promotion message).
 */
public final class Type22And38CellBinder extends CellBinder {

    /**
     * One shared instance serves both notes and promotion messages; it holds no state.
     */
    public static final CellBinder INSTANCE = new Type22And38CellBinder();

    private Type22And38CellBinder() {
    }

    @Override
    public final BaseHolder create(LayoutInflater inflater) {
        return ForumNoteHolder.FACTORY.create(inflater);
    }
}
