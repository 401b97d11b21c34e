/*
 * Holds a text forum post: comment, title, creation time, profile picture and menu button, plus a
 * nested counters-info holder and a borderless buttons-bar holder built from their container
 * views. bind tags the item view, passes the position to the buttons bar so its three buttons are
 * tagged, then tags the picture and menu button. The counters-info holder is never bound, so its
 * container has no position tag.
 */
package com.cyvitia.core.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.view.CustomTextView;

public final class ForumTextPostHolder extends BaseHolder {

    public final TextView comment;
    public final ImageView profilePicture;
    public final TextView title;
    public final CustomTextView createTime;
    public final ImageButton menuButton;
    public final CountersInfoHolder countersInfo;
    public final BorderlessButtonsBarHolder borderlessButtons;

    public static final ViewHolderFactory<ForumTextPostHolder> FACTORY =
            new ViewHolderFactory<ForumTextPostHolder>() {

        @Override
        public final ForumTextPostHolder create(LayoutInflater inflater) {
            return new ForumTextPostHolder(inflater.inflate(LayoutResources.cell_forum_text_post, null));
        }};

    private ForumTextPostHolder(View itemView) {
        super(itemView);

        // comment and title are cast to CustomTextView but held in TextView fields, so reaching
        // CustomTextView methods through them needs a cast.
        comment = (CustomTextView) itemView.findViewById(ViewIds.textViewComment);
        // Each nested holder also stores itself on its own container under the view-holder tag,
        // through the BaseHolder constructor.
        countersInfo = new CountersInfoHolder(itemView.findViewById(ViewIds.container_counters_info));
        borderlessButtons = new BorderlessButtonsBarHolder(itemView.findViewById(ViewIds.container_borderless_buttons_bar));
        title = (CustomTextView) itemView.findViewById(ViewIds.textViewTitle);
        menuButton = (ImageButton) itemView.findViewById(ViewIds.imageButtonMenu);
        profilePicture = (ImageView) itemView.findViewById(ViewIds.imageViewProfilePicture);
        createTime = (CustomTextView) itemView.findViewById(ViewIds.textViewCreateTime);
    }

    @Override
    public final void bind(int position) {
        super.bind(position);

        borderlessButtons.bind(position);
        profilePicture.setTag(ViewIds.tag_id_position, position);
        menuButton.setTag(ViewIds.tag_id_position, position);
    }
}
