/*
 * Holds a featured user row with a name and a picture, inflated from its layout by the factory. On
 * bind, the picture is tagged with the row position next to the item view, so a tap on the picture
 * can be traced to its row.
 */
package com.cyvitia.core.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.view.CustomTextView;

public final class FeaturedUserHolder extends BaseHolder {

    public final CustomTextView name;
    public final ImageView picture;

    public static final ViewHolderFactory FACTORY = new ViewHolderFactory() {
        @Override
        public final FeaturedUserHolder create(LayoutInflater inflater) {
            return new FeaturedUserHolder(inflater.inflate(LayoutResources.cell_featured_user_row, null));
        }};

    private FeaturedUserHolder(View itemView) {
        super(itemView);

        name = (CustomTextView) itemView.findViewById(ViewIds.textViewName);
        picture = (ImageView) itemView.findViewById(ViewIds.imageViewPicture);
    }

    @Override
    public final void bind(int position) {
        super.bind(position);

        // The name view gets no position tag; only the item view and the picture carry one.
        picture.setTag(ViewIds.tag_id_position, position);
    }
}
