/*
 * Holds the views of the main-feed match cell and hands each tappable part the row position.
 * FACTORY inflates the layout and builds the holder. The constructor looks up each part once and
 * wraps each composite block (header, score, live progress, counters, buttons bar, booking button)
 * in its own holder. bind(int) then refreshes the position tags, so click listeners shared across
 * rows can tell which row was tapped.
 */
package com.cyvitia.core.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.ViewIds;

/**
 * Live or upcoming match cell: event header, score block with both crests, live progress bars,
 * scorers, counters row, buttons bar, booking button and a more-info button.
 */
public final class EventViewHolder extends BaseHolder {

    /**
     * Because the constructor is private, this factory is the only way to build the holder.
     * Inflating with a null parent leaves the layout root without layout params until the list
     * attaches it.
     */
    public static final ViewHolderFactory<EventViewHolder> FACTORY =
            new ViewHolderFactory<EventViewHolder>() {
                @Override
                public final EventViewHolder create(LayoutInflater inflater) {
                    return new EventViewHolder(inflater.inflate(LayoutResources.cell_match_event, null));
                }};

    public final LocationDateHolder header;
    public final ScoreCellHolder score;
    public final ProgressCellHolder liveProgress;
    public final View scorersRow;
    public final TextView homeScorer;
    public final TextView awayScorer;
    public final CountersHolder2 counters;
    public final ButtonsBarHolder buttonsBar;
    public final ActionButtonHolder bookingContainer;
    public final Button moreInfoButton;

    private EventViewHolder(View itemView) {
        super(itemView);

        header = new LocationDateHolder(itemView.findViewById(ViewIds.container_event_header));
        score = new ScoreCellHolder(itemView.findViewById(ViewIds.container_score));
        liveProgress = new ProgressCellHolder(itemView.findViewById(ViewIds.container_match_progress));
        // The scorer row must exist in the layout, because the two lookups below search only
        // inside it.
        scorersRow = itemView.findViewById(ViewIds.container_scorer);
        homeScorer = (TextView) scorersRow.findViewById(ViewIds.textViewScorerHome);
        awayScorer = (TextView) scorersRow.findViewById(ViewIds.textViewScorerAway);
        counters = new CountersHolder2(itemView.findViewById(ViewIds.container_counters));
        buttonsBar = new ButtonsBarHolder(itemView.findViewById(ViewIds.container_buttons_bar));
        bookingContainer = new ActionButtonHolder(itemView.findViewById(ViewIds.containerButtonBooking));
        moreInfoButton = (Button) itemView.findViewById(ViewIds.buttonMoreInfo);
    }

    /**
     * Every tappable part gets the row position, so the shared listeners find the row again.
     */
    @Override
    public final void bind(int position) {
        super.bind(position);

        // Recycled holders move between rows, so every bind must re-tag each part; a stale tag
        // would send a tap to the previous row.
        counters.bind(position);
        buttonsBar.bind(position);
        bookingContainer.bind(position);
        // The more-info button is a plain Button with no holder of its own, so it is tagged here
        // directly.
        moreInfoButton.setTag(ViewIds.tag_id_position, position);
    }
}
