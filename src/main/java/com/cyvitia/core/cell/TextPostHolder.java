/*
 * Base for text post cells: comment text, a counters strip, a borderless buttons bar, a like
 * counter, the sender, a menu button and a profile picture. LatestTextPostHolder subclasses it.
 * bind hands the position to both sub-holders and tags the menu button, the picture and the like
 * counter.
 */
package com.cyvitia.core.cell;

import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvitia.core.ViewIds;

public class TextPostHolder extends BaseHolder {
    public final TextView comment;
    public final CountersInfoHolder counters;
    public final BorderlessButtonsBarHolder buttonsBar;
    public final TextView likeCounter;
    public final TextView sender;
    public final ImageButton menuButton;
    public final ImageView profilePicture;

    /**
     * Protected and without a factory here, so subclasses, or code in this package, supply the
     * inflated layout.
     */
    protected TextPostHolder(View view) {
        super(view);

        comment = (TextView) view.findViewById(ViewIds.textViewComment);
        counters = new CountersInfoHolder(view.findViewById(ViewIds.container_counters_info));
        buttonsBar = new BorderlessButtonsBarHolder(view.findViewById(ViewIds.container_borderless_buttons_bar));
        likeCounter = (TextView) view.findViewById(ViewIds.textViewLikeCounter);
        sender = (TextView) view.findViewById(ViewIds.textViewSender);
        menuButton = (ImageButton) view.findViewById(ViewIds.imageButtonMenu);
        profilePicture = (ImageView) view.findViewById(ViewIds.imageViewProfilePicture);
    }

    @Override
    public void bind(int position) {
        super.bind(position);
        buttonsBar.bind(position);
        menuButton.setTag(ViewIds.tag_id_position, position);
        profilePicture.setTag(ViewIds.tag_id_position, position);
        // LatestTextPostHolder hides this counter, but it is still tagged.
        likeCounter.setTag(ViewIds.tag_id_position, position);
        counters.bind(position);
    }
}
