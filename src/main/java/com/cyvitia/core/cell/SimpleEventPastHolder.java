/*
 * Past-event cell with a background image, two buttons, an event header and counters, created by
 * FACTORY. Unlike SimpleEventHolder, it keeps the bar's two buttons as plain fields instead of a
 * buttons bar holder. So bind tags each button itself and forwards the position only to the
 * counters.
 */
package com.cyvitia.core.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.ViewIds;

public final class SimpleEventPastHolder extends BaseHolder {
    public static final ViewHolderFactory<SimpleEventPastHolder> FACTORY = new ViewHolderFactory() {
        @Override
        public BaseHolder create(LayoutInflater inflater) {
            View view = inflater.inflate(LayoutResources.cell_simple_event_past, null);
            return new SimpleEventPastHolder(view);
        }
    };

    public final ImageView background;
    public final Button firstButton;
    public final Button secondButton;
    public final LocationDateHolder eventHeader;
    public final CountersHolder2 counters;

    private SimpleEventPastHolder(View view) {
        super(view);

        this.background = (ImageView) itemView.findViewById(ViewIds.imageViewBackground);

        // Kept local, since the bar container is needed only to scope the button lookups; those
        // lookups would throw if the bar were missing from the layout.
        View buttonsBar = itemView.findViewById(ViewIds.container_buttons_bar);
        this.firstButton = (Button) buttonsBar.findViewById(ViewIds.button1);
        this.secondButton = (Button) buttonsBar.findViewById(ViewIds.button2);

        this.eventHeader = new LocationDateHolder(itemView.findViewById(ViewIds.container_event_header));
        this.counters = new CountersHolder2(itemView.findViewById(ViewIds.container_counters));
    }

    @Override
    public void bind(int position) {
        super.bind(position);
        counters.bind(position);
        firstButton.setTag(ViewIds.tag_id_position, position);
        secondButton.setTag(ViewIds.tag_id_position, position);
    }
}
