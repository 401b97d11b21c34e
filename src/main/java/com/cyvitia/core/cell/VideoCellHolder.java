/*
 * Holds a video cell with a photo, a title and a summary, inflated through its typed factory with
 * no parent view. It keeps the base bind, so only the item view gets the row position tag.
 */
package com.cyvitia.core.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.view.CustomTextView;

public final class VideoCellHolder extends BaseHolder {

    public final ImageView photo;
    public final CustomTextView title;
    public final CustomTextView summary;

    /**
     * Typed with VideoCellHolder, so create returns this class directly through the field without
     * a cast.
     */
    public static final ViewHolderFactory<VideoCellHolder> FACTORY =
            new ViewHolderFactory<VideoCellHolder>() {
        @Override
        public final VideoCellHolder create(LayoutInflater inflater) {
            return new VideoCellHolder(inflater.inflate(LayoutResources.cell_video, null));
        }};

    private VideoCellHolder(View itemView) {
        super(itemView);

        photo = (ImageView) itemView.findViewById(ViewIds.imageViewPhoto);
        title = (CustomTextView) itemView.findViewById(ViewIds.textViewTitle);
        summary = (CustomTextView) itemView.findViewById(ViewIds.textViewSummary);
    }
}
