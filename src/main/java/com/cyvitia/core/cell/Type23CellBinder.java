package com.cyvitia.core.cell;

import android.view.LayoutInflater;

/**
 * Creates the cell for main-feed item type 23 (forum topic).
 */
public final class Type23CellBinder extends CellBinder {

    /**
     * One stateless shared instance; the private constructor keeps it the only one.
     */
    public static final CellBinder INSTANCE = new Type23CellBinder();

    private Type23CellBinder() {
    }

    @Override
    public final BaseHolder create(LayoutInflater inflater) {
        return ForumTopicHolder.FACTORY.create(inflater);
    }
}
