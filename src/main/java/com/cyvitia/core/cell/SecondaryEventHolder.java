package com.cyvitia.core.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvitia.core.ViewIds;

/**
 * One event inside the two-event card: name, venue line, picture and its bookmark (or, for a live
 * main event, check-in) button. Only the main event's part has a counter; elsewhere it is null.
 */
public final class SecondaryEventHolder extends BaseHolder {

    public final TextView title;
    public final TextView subtitle;
    public final ImageView photo;
    public final ActionButtonHolder button;
    public final CounterHolder2 counter;

    SecondaryEventHolder(View itemView) {
        super(itemView);

        title = (TextView) itemView.findViewById(ViewIds.textViewTitle);
        subtitle = (TextView) itemView.findViewById(ViewIds.textViewSubtitle);
        photo = (ImageView) itemView.findViewById(ViewIds.imageViewPhoto);
        button = new ActionButtonHolder(itemView.findViewById(ViewIds.container_button));
        // Only the main event's layout has container_main_event_counter, so the lookup returns
        // null elsewhere and counter stays null; callers must check it.
        View counterView = itemView.findViewById(ViewIds.container_main_event_counter);
        counter = counterView != null ? new CounterHolder2(counterView) : null;
    }

    @Override
    public final void bind(int position) {
        super.bind(position);

        // The button is bound to the same position as its holder, after the base bind has run.
        button.bind(position);
    }
}
