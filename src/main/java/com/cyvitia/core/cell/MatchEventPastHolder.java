/*
 * Holds the views of a finished-match cell: an event header, a score block, a two-button bar,
 * counters and a home/away scorer row. The constructor resolves each sub-container, wraps several
 * of them in their own holders, and then restyles the header texts. bind stamps the row position
 * on both buttons and forwards it to the counters holder.
 */
package com.cyvitia.core.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.StyleResources;
import com.cyvitia.core.ViewIds;

public final class MatchEventPastHolder extends BaseHolder {
    /**
     * Inflates cell_match_event_past without a parent, so the layout root's own layout parameters
     * are not applied at inflation.
     */
    public static final ViewHolderFactory<MatchEventPastHolder> FACTORY = new ViewHolderFactory() {
        @Override
        public BaseHolder create(LayoutInflater inflater) {
            View view = inflater.inflate(LayoutResources.cell_match_event_past, null);
            return new MatchEventPastHolder(view);
        }
    };

    public final LocationDateHolder eventHeader;
    public final ScoreCellHolder score;
    public final Button firstButton;
    public final Button secondButton;
    public final CountersHolder2 counters;
    public final View scorer;
    public final TextView homeScorer;
    public final TextView awayScorer;

    private MatchEventPastHolder(View view) {
        super(view);
        eventHeader = new LocationDateHolder(itemView.findViewById(ViewIds.container_event_header));
        score = new ScoreCellHolder(itemView.findViewById(ViewIds.container_score));

        // The buttons are looked up inside the bar container rather than the whole item, so the
        // bar must be in the layout or these lookups throw.
        View buttonsBar = itemView.findViewById(ViewIds.container_buttons_bar);
        firstButton = (Button) buttonsBar.findViewById(ViewIds.button1);
        secondButton = (Button) buttonsBar.findViewById(ViewIds.button2);

        // Header text styles are set once here, at construction, replacing the header layout's own
        // text appearance; recycled cells keep these styles.
        eventHeader.date.setTextAppearance(itemView.getContext(), StyleResources.AppTextAppearance_Match_HeaderEvent_Date);
        eventHeader.month.setTextAppearance(itemView.getContext(), StyleResources.AppTextAppearance_Match_HeaderEvent_MonthYear);
        eventHeader.year.setTextAppearance(itemView.getContext(), StyleResources.AppTextAppearance_Match_HeaderEvent_MonthYear);
        eventHeader.name.setTextAppearance(itemView.getContext(), StyleResources.AppTextAppearance_Match_HeaderEvent_EventName);
        eventHeader.location.setTextAppearance(itemView.getContext(), StyleResources.AppTextAppearance_Match_HeaderEvent_EventLocation);

        counters = new CountersHolder2(itemView.findViewById(ViewIds.container_counters));

        scorer = itemView.findViewById(ViewIds.container_scorer);
        homeScorer = (TextView) scorer.findViewById(ViewIds.textViewScorerHome);
        awayScorer = (TextView) scorer.findViewById(ViewIds.textViewScorerAway);
    }

    @Override
    public void bind(int position) {
        super.bind(position);
        firstButton.setTag(ViewIds.tag_id_position, position);
        secondButton.setTag(ViewIds.tag_id_position, position);
        counters.bind(position);
    }
}
