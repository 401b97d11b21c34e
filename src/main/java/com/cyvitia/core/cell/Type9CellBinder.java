/*
 * Builds the poll cell by inflating the latest-poll layout and handing the view to a
 * PollViewHolder.
 */
package com.cyvitia.core.cell;

import android.view.LayoutInflater;

import com.cyvitia.core.LayoutResources;

/**
 * Creates the cell for main-feed item type 9 (poll).
 */
public final class Type9CellBinder extends CellBinder {

    /**
     * The only instance, because the constructor is private.
     */
    public static final CellBinder INSTANCE = new Type9CellBinder();

    private Type9CellBinder() {
    }

    @Override
    public final BaseHolder create(LayoutInflater inflater) {
        return new PollViewHolder(inflater.inflate(LayoutResources.cell_latest_poll, null));
    }
}
