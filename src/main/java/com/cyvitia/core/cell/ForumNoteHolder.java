/*
 * Holds a forum note cell: a message text and a close button, inflated from its layout by the
 * factory. On bind, the close button is tagged with the row position along with the item view, so
 * a close click can identify which note row it came from.
 */
package com.cyvitia.core.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;

import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.view.CustomTextView;

public final class ForumNoteHolder extends BaseHolder {

    public final CustomTextView message;
    public final ImageButton closeButton;

    public static final ViewHolderFactory FACTORY = new ViewHolderFactory() {
        @Override
        public final ForumNoteHolder create(LayoutInflater inflater) {
            return new ForumNoteHolder(inflater.inflate(LayoutResources.cell_forum_note, null));
        }};

    private ForumNoteHolder(View itemView) {
        super(itemView);

        message = (CustomTextView) itemView.findViewById(ViewIds.textViewMessage);
        closeButton = (ImageButton) itemView.findViewById(ViewIds.buttonClose);
    }

    @Override
    public final void bind(int position) {
        super.bind(position);

        // The message text is not tagged; only the close button and the item view carry the
        // position.
        closeButton.setTag(ViewIds.tag_id_position, position);
    }
}
