/*
 * Comment cell under a text post, holding the sender, a menu button, a profile picture, the
 * comment text and the time. The menu button is hidden at construction, yet it is still tagged on
 * each bind, together with the picture.
 */
package com.cyvitia.core.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.view.CustomTextView;

public final class TextPostCommentHolder extends BaseHolder {
    public static final ViewHolderFactory FACTORY = new ViewHolderFactory() {
        @Override
        public BaseHolder create(LayoutInflater inflater) {
            View view = inflater.inflate(LayoutResources.cell_text_post_comment, null);
            return new TextPostCommentHolder(view);
        }
    };

    public final CustomTextView sender;
    public final ImageButton menuButton;
    public final ImageView picture;
    public final CustomTextView comment;
    public final CustomTextView time;

    private TextPostCommentHolder(View view) {
        super(view);

        this.sender = (CustomTextView) view.findViewById(ViewIds.textViewSender);
        this.menuButton = (ImageButton) view.findViewById(ViewIds.imageButtonMenu);
        this.picture = (ImageView) view.findViewById(ViewIds.imageViewProfilePicture);
        this.comment = (CustomTextView) view.findViewById(ViewIds.textViewComment);
        this.time = (CustomTextView) view.findViewById(ViewIds.textViewTime);

        // GONE means the button takes no space, and nothing in this class shows it again.
        menuButton.setVisibility(View.GONE);
    }

    @Override
    public void bind(int position) {
        super.bind(position);
        // Tags are refreshed on every bind, so a recycled cell carries its current row position.
        menuButton.setTag(ViewIds.tag_id_position, position);
        picture.setTag(ViewIds.tag_id_position, position);
    }
}
