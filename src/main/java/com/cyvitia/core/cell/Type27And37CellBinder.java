package com.cyvitia.core.cell;

import android.view.LayoutInflater;

/**
 * Creates the cell for main-feed item types 27 and 37 (past event card).
 */
public final class Type27And37CellBinder extends CellBinder {

    /**
     * One shared instance serves both type 27 and type 37; it holds no state.
     */
    public static final CellBinder INSTANCE = new Type27And37CellBinder();

    private Type27And37CellBinder() {
    }

    @Override
    public final BaseHolder create(LayoutInflater inflater) {
        return SimpleEventPastHolder.FACTORY.create(inflater);
    }
}
