package com.cyvitia.core.cell;

import android.view.LayoutInflater;

/**
 * Creates the cell for main-feed item type 25 (forum reply).
 */
public final class Type25CellBinder extends CellBinder {

    /**
     * One stateless shared instance; the private constructor keeps it the only one.
     */
    public static final CellBinder INSTANCE = new Type25CellBinder();

    private Type25CellBinder() {
    }

    @Override
    public final BaseHolder create(LayoutInflater inflater) {
        return TextPostCommentHolder.FACTORY.create(inflater);
    }
}
