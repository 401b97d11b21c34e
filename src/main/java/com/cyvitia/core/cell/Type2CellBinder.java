package com.cyvitia.core.cell;

import android.view.LayoutInflater;

/**
 * Creates the cell for main-feed item type 2 (finished match).
 */
public final class Type2CellBinder extends CellBinder {

    /**
     * One stateless shared instance; the private constructor keeps it the only one.
     */
    public static final CellBinder INSTANCE = new Type2CellBinder();

    private Type2CellBinder() {
    }

    @Override
    public final BaseHolder create(LayoutInflater inflater) {
        return MatchEventPastHolder.FACTORY.create(inflater);
    }
}
