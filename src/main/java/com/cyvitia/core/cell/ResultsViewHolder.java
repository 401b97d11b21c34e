/*
 * Keeps the views of a match result row: both crests, the fixture name, the score and the scorers.
 * The adapter fills them after construction. The holder adds no bind step, so none of its views
 * carries a position tag.
 */
package com.cyvitia.core.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvitia.core.ViewIds;

/**
 * Match result row: both crests, the fixture name, the score and a row of scorers.
 */
public final class ResultsViewHolder extends BaseHolder {

    public final ImageView homeImage;
    public final ImageView awayImage;
    public final TextView title;
    public final TextView score;
    public final View scorersRow;
    public final TextView homeScorer;
    public final TextView awayScorer;

    ResultsViewHolder(View itemView) {
        super(itemView);

        homeImage = (ImageView) itemView.findViewById(ViewIds.imageViewLogo1);
        awayImage = (ImageView) itemView.findViewById(ViewIds.imageViewLogo2);
        title = (TextView) itemView.findViewById(ViewIds.textViewResultName);
        score = (TextView) itemView.findViewById(ViewIds.textViewScore);
        // The scorer row must be present, because both scorer texts are looked up only within it;
        // keeping the row lets the adapter show or hide both scorers together.
        scorersRow = itemView.findViewById(ViewIds.container_scorer);
        homeScorer = (TextView) scorersRow.findViewById(ViewIds.textViewScorerHome);
        awayScorer = (TextView) scorersRow.findViewById(ViewIds.textViewScorerAway);
    }
}
