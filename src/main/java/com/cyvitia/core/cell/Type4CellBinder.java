/*
 * Builds the text-post cell from the event-progress post layout, wrapped in a PostTextViewHolder.
 */
package com.cyvitia.core.cell;

import android.view.LayoutInflater;

import com.cyvitia.core.LayoutResources;

/**
 * Creates the cell for main-feed item type 4 (text post).
 */
public final class Type4CellBinder extends CellBinder {

    public static final CellBinder INSTANCE = new Type4CellBinder();

    private Type4CellBinder() {
    }

    @Override
    public final BaseHolder create(LayoutInflater inflater) {
        // With a null root, the holder gets the layout's root view, still attached to no parent.
        return new PostTextViewHolder(inflater.inflate(LayoutResources.cell_event_progress_post, null));
    }
}
