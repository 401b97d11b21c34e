package com.cyvitia.core.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.ViewIds;

/**
 * Photo post in a latest-posts list: the text post views plus the photo. The poster's area
 * ("content") is tappable on its own.
 */
public final class PhotoCellHolder extends TextPostHolder {

    /**
     * Named factory, not FACTORY as in the other holders.
     */
    public static final ViewHolderFactory<PhotoCellHolder> factory =
            new ViewHolderFactory<PhotoCellHolder>() {
                @Override
                public final PhotoCellHolder create(LayoutInflater inflater) {
                    return new PhotoCellHolder(inflater.inflate(LayoutResources.cell_latest_image_post, null));
                }};

    public final ImageView photo;
    public final View content;

    private PhotoCellHolder(View view) {
        super(view);

        photo = (ImageView) view.findViewById(ViewIds.imageViewPhoto);
        content = view.findViewById(ViewIds.container_content);
    }

    @Override
    public final void bind(int position) {
        super.bind(position);

        // The poster's area carries the row position for its own click listener, and must get it
        // on every reuse.
        content.setTag(ViewIds.tag_id_position, position);
    }
}
