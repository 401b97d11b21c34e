/*
 * Looks up two logo images, two score texts and a score label in one item view. It has no factory
 * and no bind of its own, so only the item view gets a position tag.
 */
package com.cyvitia.core.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvitia.core.ViewIds;

public final class ScoreCellHolder extends BaseHolder {

    public final ImageView logo1;
    public final ImageView logo2;
    public final TextView score1;
    public final TextView score2;
    public final TextView scoreLabel;

    protected ScoreCellHolder(View itemView) {
        super(itemView);

        logo1 = (ImageView) itemView.findViewById(ViewIds.imageViewLogo1);
        logo2 = (ImageView) itemView.findViewById(ViewIds.imageViewLogo2);
        score1 = (TextView) itemView.findViewById(ViewIds.textViewScore1);
        score2 = (TextView) itemView.findViewById(ViewIds.textViewScore2);
        scoreLabel = (TextView) itemView.findViewById(ViewIds.textViewScoreLabel);
    }
}
