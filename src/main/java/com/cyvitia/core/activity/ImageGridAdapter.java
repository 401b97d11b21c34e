/*
 * Supplies a RecyclerView grid with images from two media cursors, one for internal storage and
 * one for external, each held in its own CursorCache. Positions are laid out as one list, with all
 * internal rows first and then all external rows. ImageSelectorActivity passes cursors in through
 * the swap methods as its loaders finish. onBindViewHolder turns a row id into a content URI for
 * ImageLoader, and ImageViewHolder reads the same caches to return the tapped image.
 */
package com.cyvitia.core.activity;

import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvitia.core.DrawableIds;
import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.ImageLoader;

public final class ImageGridAdapter extends RecyclerView.Adapter
{
    //INSTANCE FIELDS
    final ImageSelectorActivity activity;
    /**
     * Both caches are package-visible so ImageViewHolder can apply the same position split when a
     * cell is tapped.
     */
    final CursorCache externalCursor;
    final CursorCache internalCursor;
    private final ImageLoader imageLoader;

    public ImageGridAdapter(final ImageSelectorActivity activity) {
        this.externalCursor = new CursorCache(this, (byte)0);
        this.internalCursor = new CursorCache(this, (byte)0);
        this.imageLoader = Application.getSession();
        this.activity = activity;
    }
    //INSTANCE METHODS
    //RECYCLER VIEW ADAPTER METHODS
    @Override
    public final int getItemCount() {
        // The count is the sum of both sources; for example, 4 internal and 10 external rows give
        // 14 cells.
        return this.externalCursor.getCount() + this.internalCursor.getCount();
    }

    @Override
    public final RecyclerView.ViewHolder onCreateViewHolder(final ViewGroup parent, final int viewType) {
        // Every cell uses the same layout, and viewType is not consulted.
        final View itemView = LayoutInflater.from(parent.getContext()).inflate(LayoutResources.cell_grid_image, parent, false);
        return new ImageViewHolder(this, itemView);
    }

    @Override
    public final void onBindViewHolder(final RecyclerView.ViewHolder holder, final int position) {
        final ImageViewHolder imageHolder = (ImageViewHolder)holder;
        String location = null;
        // internal images come first, external images follow them
        if (position < this.internalCursor.getCount()) {
            final String id = this.internalCursor.getIdAt(position);
            // The image URI is the collection's content URI with the row id appended as the last
            // path segment.
            location = MediaStore.Images.Media.INTERNAL_CONTENT_URI + "/" + id;
        }
        else if (position < this.getItemCount()) {
            final String id = this.externalCursor.getIdAt(position - this.internalCursor.getCount());
            location = MediaStore.Images.Media.EXTERNAL_CONTENT_URI + "/" + id;
        }
        Uri imageUri = null;
        // location stays null only when the position lies beyond both cursors; the loader is then
        // given a null URI along with the placeholder drawable.
        if (!TextUtils.isEmpty((CharSequence)location)) {
            imageUri = Uri.parse(location);
        }
        ImageLoader.load(imageHolder.imageView, imageUri, DrawableIds.ic_action_picture);
    }
    //PUBLIC METHODS
    public final void swapExternalCursor(final Cursor cursor) {
        this.externalCursor.swapCursor(cursor);
        // Only a non-null cursor triggers notifyDataSetChanged. Swapping in null closes the old
        // cursor and drops that source's count to 0 without notifying the adapter.
        if (cursor != null) {
            this.notifyDataSetChanged();
        }
    }

    public final void swapInternalCursor(final Cursor cursor) {
        this.internalCursor.swapCursor(cursor);
        if (cursor != null) {
            this.notifyDataSetChanged();
        }
    }
}
