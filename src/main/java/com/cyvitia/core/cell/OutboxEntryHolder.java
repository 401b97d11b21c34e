/*
 * Outbox list cell showing a picture, a title and message text, built through FACTORY. Of its
 * views, only the picture gets the row position tag on bind; the title and the message carry no
 * tag.
 */
package com.cyvitia.core.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.view.CustomTextView;

public final class OutboxEntryHolder extends BaseHolder {
    public static final ViewHolderFactory<OutboxEntryHolder> FACTORY = new ViewHolderFactory() {
        @Override
        public BaseHolder create(LayoutInflater inflater) {
            View view = inflater.inflate(LayoutResources.cell_outbox_entry, null);
            return new OutboxEntryHolder(view);
        }
    };

    public final ImageView picture;
    public final CustomTextView title;
    public final CustomTextView message;

    protected OutboxEntryHolder(View view) {
        super(view);

        this.picture = (ImageView) view.findViewById(ViewIds.imageViewPicture);
        this.title = (CustomTextView) view.findViewById(ViewIds.textViewTitle);
        this.message = (CustomTextView) view.findViewById(ViewIds.textViewMessage);
    }

    @Override
    public void bind(int position) {
        super.bind(position);
        // A keyed tag, so it does not clash with a plain setTag value on the same view; it is set
        // again on each bind for recycled cells.
        this.picture.setTag(ViewIds.tag_id_position, position);
    }
}
