/*
 * Holds one grid cell's ImageView and turns a tap on the cell into the activity's result. On click
 * it maps the cell's layout position onto the internal or external cursor in the same way
 * ImageGridAdapter does, then reads that row's "_data" value. It finishes ImageSelectorActivity
 * with result -1 (RESULT_OK) and that value as the intent's data URI.
 */
package com.cyvitia.core.activity;

import android.content.Intent;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.cyvitia.core.ViewIds;

public final class ImageViewHolder extends RecyclerView.ViewHolder
{
    //PUBLIC FIELDS
    public ImageView imageView;
    //INSTANCE FIELDS
    final ImageGridAdapter adapter;

    public ImageViewHolder(final ImageGridAdapter adapter, final View itemView) {
        super(itemView);
        this.adapter = adapter;
        // imageView is public so ImageGridAdapter can hand it to ImageLoader when binding.
        this.imageView = (ImageView)itemView.findViewById(ViewIds.imageView);
        itemView.setOnClickListener((View.OnClickListener)new View.OnClickListener() {
            public final void onClick(final View view) {
                String location;
                final ImageGridAdapter imageGridAdapter = ImageViewHolder.this.adapter;
                final int position = ImageViewHolder.this.getLayoutPosition();
                // internal images come first, external images follow them
                if (position < imageGridAdapter.internalCursor.getCount()) {
                    location = imageGridAdapter.internalCursor.getDataAt(position);
                }
                else if (position < imageGridAdapter.getItemCount()) {
                    location = imageGridAdapter.externalCursor.getDataAt(position - imageGridAdapter.internalCursor.getCount());
                }
                else {
                    location = null;
                }
                Uri uri = null;
                if (!TextUtils.isEmpty((CharSequence)location)) {
                    uri = Uri.parse(location);
                    // A plain file path such as "/sdcard/a.jpg" parses with no scheme, so the
                    // "file" scheme is added to make it a file URI.
                    if (TextUtils.isEmpty((CharSequence)uri.getScheme())) {
                        uri = uri.buildUpon().scheme("file").build();
                    }
                }
                final ImageSelectorActivity activity = imageGridAdapter.activity;
                final Intent data = new Intent();
                data.setData(uri);
                // The result is -1 even when no path was found; in that case the data URI is null.
                activity.setResult(-1, data);
                activity.finish();
            }
        });
    }
}
