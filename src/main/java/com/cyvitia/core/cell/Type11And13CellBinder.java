package com.cyvitia.core.cell;

import android.view.LayoutInflater;

/**
 * Creates the cell for main-feed item types 11 and 13 (latest text post, sent or in the outbox).
 */
public final class Type11And13CellBinder extends CellBinder {

    /**
     * One shared instance serves both type 11 and type 13; it holds no state.
     */
    public static final CellBinder INSTANCE = new Type11And13CellBinder();

    private Type11And13CellBinder() {
    }

    @Override
    public final BaseHolder create(LayoutInflater inflater) {
        return LatestTextPostHolder.FACTORY.create(inflater);
    }
}
