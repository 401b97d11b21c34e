/*
 * Event cell combining a background image, a buttons bar, an event header, counters, a booking
 * button container and a more-info button. The constructor wraps each sub-container in its own
 * holder. bind fans the row position out to the buttons bar, counters and booking holders, and
 * tags the more-info button directly.
 */
package com.cyvitia.core.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;

import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.ViewIds;

public final class SimpleEventHolder extends BaseHolder {
    public static final ViewHolderFactory<SimpleEventHolder> FACTORY = new ViewHolderFactory() {
        @Override
        public BaseHolder create(LayoutInflater inflater) {
            View view = inflater.inflate(LayoutResources.cell_simple_event, null);
            return new SimpleEventHolder(view);
        }
    };

    public final ImageView background;
    public final ButtonsBarHolder buttonsBar;
    public final LocationDateHolder eventHeader;
    public final CountersHolder2 counters;
    public final ActionButtonHolder bookingContainer;
    public final Button moreInfoButton;

    private SimpleEventHolder(View view) {
        super(view);

        this.background = (ImageView) itemView.findViewById(ViewIds.imageViewBackground);
        this.buttonsBar = new ButtonsBarHolder(itemView.findViewById(ViewIds.container_buttons_bar));
        this.eventHeader = new LocationDateHolder(itemView.findViewById(ViewIds.container_event_header));
        this.counters = new CountersHolder2(itemView.findViewById(ViewIds.container_counters));
        this.bookingContainer = new ActionButtonHolder(itemView.findViewById(ViewIds.containerButtonBooking));
        // Looked up on the whole item, not inside the buttons bar.
        this.moreInfoButton = (Button) itemView.findViewById(ViewIds.buttonMoreInfo);
    }

    @Override
    public void bind(int position) {
        super.bind(position);
        // The child holders get the same position as this cell; eventHeader has no bind call here.
        buttonsBar.bind(position);
        counters.bind(position);
        bookingContainer.bind(position);
        moreInfoButton.setTag(ViewIds.tag_id_position, position);
    }
}
