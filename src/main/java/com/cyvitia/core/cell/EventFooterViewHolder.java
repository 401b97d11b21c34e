package com.cyvitia.core.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvitia.core.ViewIds;

/**
 * Match row: the event header over a footer with both crests, kick-off time and score, plus a
 * bookmark button and an attended marker.
 */
public final class EventFooterViewHolder extends BaseHolder {

    public final LocationDateHolder header;
    public final ImageView homeImage;
    public final ImageView awayImage;
    public final TextView kickOff;
    public final TextView score;
    public final ImageView bookmarkButton;
    public final View attendedView;
    public final View footer;

    EventFooterViewHolder(View itemView) {
        super(itemView);

        header = new LocationDateHolder(itemView.findViewById(ViewIds.container_event_header));
        // Logo 1 is the home crest, logo 2 the away crest.
        homeImage = (ImageView) itemView.findViewById(ViewIds.imageViewSmallLogo1);
        awayImage = (ImageView) itemView.findViewById(ViewIds.imageViewSmallLogo2);
        kickOff = (TextView) itemView.findViewById(ViewIds.textViewKickOff);
        score = (TextView) itemView.findViewById(ViewIds.textViewScore);
        bookmarkButton = (ImageView) itemView.findViewById(ViewIds.imageButtonAction);
        attendedView = itemView.findViewById(ViewIds.container_checked_in);
        // The footer is the container_content view.
        footer = itemView.findViewById(ViewIds.container_content);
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
