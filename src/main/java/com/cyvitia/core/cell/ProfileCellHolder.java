/*
 * Holds a profile cell with a picture, a name and a profile button, inflated through the raw-typed
 * factory. On bind, both the button and the picture get the row position, so a click on either one
 * can be mapped back to the row.
 */
package com.cyvitia.core.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.view.CustomTextView;

public final class ProfileCellHolder extends BaseHolder {

    public final ImageView profilePicture;
    public final CustomTextView name;
    public final Button profileButton;

    public static final ViewHolderFactory FACTORY = new ViewHolderFactory() {
        @Override
        public final ProfileCellHolder create(LayoutInflater inflater) {
            return new ProfileCellHolder(inflater.inflate(LayoutResources.cell_view_profile, null));
        }};

    private ProfileCellHolder(View itemView) {
        super(itemView);

        profilePicture = (ImageView) itemView.findViewById(ViewIds.imageViewProfilePicture);
        name = (CustomTextView) itemView.findViewById(ViewIds.textViewName);
        profileButton = (Button) itemView.findViewById(ViewIds.buttonViewProfile);
    }

    @Override
    public final void bind(int position) {
        super.bind(position);

        // Both clickable children are tagged, while the name text is not; handlers read the
        // position from the clicked view's own tag.
        profileButton.setTag(ViewIds.tag_id_position, position);
        profilePicture.setTag(ViewIds.tag_id_position, position);
    }
}
