/*
 * Builds the photo-post cell: the image-post layout, inflated without a parent, wrapped in a
 * PhotoPostViewHolder.
 */
package com.cyvitia.core.cell;

import android.view.LayoutInflater;

import com.cyvitia.core.LayoutResources;

/**
 * Creates the cell for main-feed item type 3 (photo post).
 */
public final class Type3CellBinder extends CellBinder {

    /**
     * The only instance, since the constructor is private.
     */
    public static final CellBinder INSTANCE = new Type3CellBinder();

    private Type3CellBinder() {
    }

    @Override
    public final BaseHolder create(LayoutInflater inflater) {
        return new PhotoPostViewHolder(inflater.inflate(LayoutResources.cell_image_post, null));
    }
}
