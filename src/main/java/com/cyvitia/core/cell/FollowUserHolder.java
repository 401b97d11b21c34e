/*
 * Holds a follow row: a user's name, picture and an action image button, inflated through the
 * raw-typed factory. On bind, the item view, the picture and the action button all get the same
 * row position, so a click on any of them can be mapped back to its row.
 */
package com.cyvitia.core.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.view.CustomTextView;

public final class FollowUserHolder extends BaseHolder {

    public final CustomTextView name;
    public final ImageView picture;
    public final ImageButton actionButton;

    public static final ViewHolderFactory FACTORY = new ViewHolderFactory() {
        @Override
        public final FollowUserHolder create(LayoutInflater inflater) {
            return new FollowUserHolder(inflater.inflate(LayoutResources.cell_follow_row, null));
        }};

    private FollowUserHolder(View itemView) {
        super(itemView);

        name = (CustomTextView) itemView.findViewById(ViewIds.textViewName);
        picture = (ImageView) itemView.findViewById(ViewIds.imageViewPicture);
        actionButton = (ImageButton) itemView.findViewById(ViewIds.imageButtonAction);
    }

    @Override
    public final void bind(int position) {
        super.bind(position);

        // The name text is left untagged. A click handler on the picture or the action button must
        // read tag_id_position from the clicked view itself.
        picture.setTag(ViewIds.tag_id_position, position);
        actionButton.setTag(ViewIds.tag_id_position, position);
    }
}
