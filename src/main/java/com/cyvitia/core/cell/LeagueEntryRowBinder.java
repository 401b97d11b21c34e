/*
 * Holder for one league table row. FACTORY inflates cell_league_table_row, and the constructor
 * keeps the five column text views, which the adapter fills directly. It does not override bind,
 * so no view in the row carries a position tag.
 */
package com.cyvitia.core.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.ViewIds;

/**
 * League table row: position, team name, games played, goal difference and points.
 */
public final class LeagueEntryRowBinder extends BaseHolder {

    public static final ViewHolderFactory<LeagueEntryRowBinder> FACTORY =
            new ViewHolderFactory<LeagueEntryRowBinder>() {
                @Override
                public final LeagueEntryRowBinder create(LayoutInflater inflater) {
                    return new LeagueEntryRowBinder(inflater.inflate(LayoutResources.cell_league_table_row, null));
                }};

    public final TextView position;
    public final TextView name;
    public final TextView played;
    public final TextView goalDiff;
    public final TextView points;

    /**
     * Each id must name a TextView in the row layout, because the casts below fail on any other
     * view type.
     */
    private LeagueEntryRowBinder(View itemView) {
        super(itemView);

        position = (TextView) itemView.findViewById(ViewIds.textViewPos);
        name = (TextView) itemView.findViewById(ViewIds.textViewName);
        played = (TextView) itemView.findViewById(ViewIds.textViewPld);
        goalDiff = (TextView) itemView.findViewById(ViewIds.textViewGd);
        points = (TextView) itemView.findViewById(ViewIds.textViewPts);
    }
}
