package com.cyvitia.core.cell;

import android.view.View;
import android.widget.ImageView;

import com.cyvitia.core.ViewIds;

/**
 * Full photo post: the text post views plus the photo.
 */
public final class PhotoPostViewHolder extends TextPostHolder {

    public final ImageView photo;

    PhotoPostViewHolder(View view) {
        super(view);

        // Only the photo is added; the text views come from TextPostHolder.
        photo = (ImageView) view.findViewById(ViewIds.imageViewPhoto);
    }
}
