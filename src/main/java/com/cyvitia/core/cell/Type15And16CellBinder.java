package com.cyvitia.core.cell;

import android.view.LayoutInflater;

import com.cyvitia.core.LayoutResources;

/**
 * Creates the cell for main-feed item types 15 and 16 (plain and timed commentary in a stream).
 */
public final class Type15And16CellBinder extends CellBinder {

    public static final CellBinder INSTANCE = new Type15And16CellBinder();

    private Type15And16CellBinder() {
    }

    @Override
    public final BaseHolder create(LayoutInflater inflater) {
        // Inflated with no parent, so the layout root's layout_ attributes are ignored; both types
        // share this holder.
        return new ScoreHolder(inflater.inflate(LayoutResources.cell_latest_commentary_post, null));
    }
}
