package com.cyvitia.core.cell;

import android.view.LayoutInflater;

/**
 * Creates the cell for main-feed item type 32 (incoming message).
 */
public final class Type32CellBinder extends CellBinder {

    /**
     * One stateless shared instance; the private constructor keeps it the only one.
     */
    public static final CellBinder INSTANCE = new Type32CellBinder();

    private Type32CellBinder() {
    }

    @Override
    public final BaseHolder create(LayoutInflater inflater) {
        return OtherMessageHolder.FACTORY.create(inflater);
    }
}
