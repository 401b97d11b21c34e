package com.cyvitia.core.cell;

import android.view.LayoutInflater;

/**
 * Creates the cell for main-feed item types 26 and 36 (upcoming event card).
 */
public final class Type26And36CellBinder extends CellBinder {

    /**
     * One shared instance serves both type 26 and type 36; it holds no state.
     */
    public static final CellBinder INSTANCE = new Type26And36CellBinder();

    private Type26And36CellBinder() {
    }

    @Override
    public final BaseHolder create(LayoutInflater inflater) {
        return SimpleEventHolder.FACTORY.create(inflater);
    }
}
