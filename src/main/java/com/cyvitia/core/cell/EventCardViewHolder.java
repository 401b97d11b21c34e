package com.cyvitia.core.cell;

import android.view.View;
import android.widget.ImageView;

import com.cyvitia.core.ViewIds;

/**
 * Event card: the event header over a wide picture, with a bookmark button and an attended
 * marker.
 */
public final class EventCardViewHolder extends BaseHolder {

    public final LocationDateHolder header;
    public final ImageView image;
    public final ImageView bookmarkButton;
    public final View attendanceView;
    public final View card;

    EventCardViewHolder(View itemView) {
        super(itemView);

        // The header is a nested holder over container_event_header.
        header = new LocationDateHolder(itemView.findViewById(ViewIds.container_event_header));
        image = (ImageView) itemView.findViewById(ViewIds.imageViewBackground);
        bookmarkButton = (ImageView) itemView.findViewById(ViewIds.imageButtonAction);
        attendanceView = itemView.findViewById(ViewIds.container_checked_in);
        card = itemView.findViewById(ViewIds.container_content);
    }

    /**
     * The bookmark button carries the position, so its click listener finds the event.
     */
    @Override
    public final void bind(int position) {
        // This must run on every reuse of the cell, or the button keeps the position of an earlier
        // row.
        super.bind(position);

        bookmarkButton.setTag(ViewIds.tag_id_position, position);
    }
}
