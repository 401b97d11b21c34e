/*
 * Holds an event description cell: a caption, an ellipsizing description and an arrow button,
 * inflated through the factory. On bind, the arrow gets the row position as well as the item view,
 * so a click on the arrow can be mapped back to its row.
 */
package com.cyvitia.core.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.view.CustomTextView;
import com.cyvitia.core.view.EllipsizingTextView;

public final class EventDescriptionHolder extends BaseHolder {

    public final CustomTextView caption;
    public final EllipsizingTextView description;
    public final ImageButton arrow;

    /**
     * A raw type, so through this field create is typed as returning BaseHolder, even though the
     * override returns EventDescriptionHolder.
     */
    public static final ViewHolderFactory FACTORY = new ViewHolderFactory() {
        @Override
        public final EventDescriptionHolder create(LayoutInflater inflater) {
            return new EventDescriptionHolder(inflater.inflate(LayoutResources.cell_event_description, null));
        }};

    private EventDescriptionHolder(View itemView) {
        super(itemView);

        caption = (CustomTextView) itemView.findViewById(ViewIds.textViewCaption);
        description = (EllipsizingTextView) itemView.findViewById(ViewIds.textViewDescription);
        arrow = (ImageButton) itemView.findViewById(ViewIds.imageViewArrow);
    }

    @Override
    public final void bind(int position) {
        super.bind(position);

        // Only the arrow is tagged among the children; the caption and description carry no
        // position.
        arrow.setTag(ViewIds.tag_id_position, position);
    }
}
