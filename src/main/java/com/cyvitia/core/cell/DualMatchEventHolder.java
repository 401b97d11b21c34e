package com.cyvitia.core.cell;

import android.view.View;

import com.cyvitia.core.ViewIds;

/**
 * Main-feed card showing two events: the main one with its counter, and a secondary one.
 */
public final class DualMatchEventHolder extends BaseHolder {

    public final SecondaryEventHolder mainEvent;
    public final SecondaryEventHolder secondaryEvent;

    DualMatchEventHolder(View itemView) {
        super(itemView);

        // Both halves are SecondaryEventHolders; only their containers differ.
        mainEvent = new SecondaryEventHolder(itemView.findViewById(ViewIds.container_main_event));
        secondaryEvent = new SecondaryEventHolder(itemView.findViewById(ViewIds.container_secondary_event));
    }

    @Override
    public final void bind(int position) {
        // Both halves get the row position so their listeners find the row.
        super.bind(position);

        mainEvent.bind(position);
        secondaryEvent.bind(position);
    }
}
