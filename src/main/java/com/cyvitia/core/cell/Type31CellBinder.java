package com.cyvitia.core.cell;

import android.view.LayoutInflater;

/**
 * Creates the cell for main-feed item type 31 (outgoing message).
 */
public final class Type31CellBinder extends CellBinder {

    /**
     * One stateless shared instance; the private constructor keeps it the only one.
     */
    public static final CellBinder INSTANCE = new Type31CellBinder();

    private Type31CellBinder() {
    }

    @Override
    public final BaseHolder create(LayoutInflater inflater) {
        return MyMessageHolder.FACTORY.create(inflater);
    }
}
