/*
 * Holds a forum topic row with a picture and three texts for subject, sender and responses,
 * inflated through the raw-typed factory. On bind, the picture gets the row position next to the
 * item view. The three text views stay untagged, so only a tap on the picture or the whole row can
 * be traced to its position.
 */
package com.cyvitia.core.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.view.CustomTextView;

public final class ForumTopicHolder extends BaseHolder {

    public final ImageView picture;
    public final CustomTextView subject;
    public final CustomTextView sender;
    public final CustomTextView responses;

    public static final ViewHolderFactory FACTORY = new ViewHolderFactory() {
        @Override
        public final ForumTopicHolder create(LayoutInflater inflater) {
            return new ForumTopicHolder(inflater.inflate(LayoutResources.cell_forum_topic, null));
        }};

    protected ForumTopicHolder(View itemView) {
        super(itemView);

        picture = (ImageView) itemView.findViewById(ViewIds.imageViewPicture);
        subject = (CustomTextView) itemView.findViewById(ViewIds.textViewSubject);
        sender = (CustomTextView) itemView.findViewById(ViewIds.textViewSender);
        responses = (CustomTextView) itemView.findViewById(ViewIds.textViewResponses);
    }

    @Override
    public final void bind(int position) {
        super.bind(position);

        // The picture is the only child given the position, which lets a picture click handler
        // find its row without walking up to the item view.
        picture.setTag(ViewIds.tag_id_position, position);
    }
}
