package com.cyvitia.core.cell;

import android.view.LayoutInflater;

/**
 * Creates the cell for main-feed item type 34 (video).
 */
public final class Type34CellBinder extends CellBinder {

    /**
     * One stateless shared instance; the private constructor keeps it the only one.
     */
    public static final CellBinder INSTANCE = new Type34CellBinder();

    private Type34CellBinder() {
    }

    @Override
    public final BaseHolder create(LayoutInflater inflater) {
        return VideoCellHolder.FACTORY.create(inflater);
    }
}
