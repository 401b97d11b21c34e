/*
 * Player row cell holding shirt text, a profile picture and a name, built by FACTORY. It has no
 * bind override, so unlike the other cells here, its picture gets no position tag.
 */
package com.cyvitia.core.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.view.CustomTextView;

public final class TeamPlayerHolder extends BaseHolder {
    public static final ViewHolderFactory<TeamPlayerHolder> FACTORY = new ViewHolderFactory() {
        @Override
        public BaseHolder create(LayoutInflater inflater) {
            View view = inflater.inflate(LayoutResources.cell_team_player, null);
            return new TeamPlayerHolder(view);
        }
    };

    public final CustomTextView shirt;
    public final ImageView picture;
    public final CustomTextView name;

    /**
     * Private; instances come only from FACTORY.
     */
    private TeamPlayerHolder(View view) {
        super(view);

        this.shirt = (CustomTextView) itemView.findViewById(ViewIds.textViewShirt);
        this.picture = (ImageView) itemView.findViewById(ViewIds.imageViewProfilePicture);
        this.name = (CustomTextView) itemView.findViewById(ViewIds.textViewName);
    }
}
