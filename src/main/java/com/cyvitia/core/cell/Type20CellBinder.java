package com.cyvitia.core.cell;

import android.view.LayoutInflater;

/**
 * Creates the cell for main-feed item type 20 (news header).
 */
public final class Type20CellBinder extends CellBinder {

    /**
     * One stateless shared instance; the private constructor keeps it the only one.
     */
    public static final CellBinder INSTANCE = new Type20CellBinder();

    private Type20CellBinder() {
    }

    @Override
    public final BaseHolder create(LayoutInflater inflater) {
        return NewsHeaderPostHolder.FACTORY.create(inflater);
    }
}
