/*
 * Header cell holding one caption text view, found once when FACTORY builds the cell from the team
 * player header layout.
 */
package com.cyvitia.core.cell;

import android.view.LayoutInflater;
import android.view.View;

import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.view.CustomTextView;

public final class TeamPlayerHeaderHolder extends BaseHolder {
    /**
     * Inflated without a parent, so the layout root's own layout parameters are not applied at
     * this step.
     */
    public static final ViewHolderFactory FACTORY = new ViewHolderFactory() {
        @Override
        public BaseHolder create(LayoutInflater inflater) {
            View view = inflater.inflate(LayoutResources.cell_team_player_header, null);
            return new TeamPlayerHeaderHolder(view);
        }
    };

    public final CustomTextView caption;

    private TeamPlayerHeaderHolder(View view) {
        super(view);

        this.caption = (CustomTextView) view.findViewById(ViewIds.textViewCaption);
    }
}
