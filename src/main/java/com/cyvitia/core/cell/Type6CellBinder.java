package com.cyvitia.core.cell;

import android.view.LayoutInflater;

/**
 * Creates the cell for main-feed item type 6 (news card with buttons).
 */
public final class Type6CellBinder extends CellBinder {

    /**
     * One stateless shared instance; the private constructor keeps it the only one.
     */
    public static final CellBinder INSTANCE = new Type6CellBinder();

    private Type6CellBinder() {
    }

    @Override
    public final BaseHolder create(LayoutInflater inflater) {
        return NewsHolder.FACTORY.create(inflater);
    }
}
