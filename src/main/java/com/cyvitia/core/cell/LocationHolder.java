/*
 * Holder for the event location cell. FACTORY inflates cell_map, and the constructor keeps the
 * address text and the map container. The container is typed as a ViewGroup so that the code
 * binding the cell can add the map view to it; the holder itself adds no children.
 */
package com.cyvitia.core.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.ViewIds;

/**
 * Event location cell: the address text and a container the map view is moved into.
 */
public final class LocationHolder extends BaseHolder {

    public static final ViewHolderFactory<LocationHolder> FACTORY =
            new ViewHolderFactory<LocationHolder>() {
                @Override
                public final LocationHolder create(LayoutInflater inflater) {
                    return new LocationHolder(inflater.inflate(LayoutResources.cell_map, null));
                }};

    public final TextView addressText;
    public final ViewGroup mapContainer;

    private LocationHolder(View itemView) {
        super(itemView);

        addressText = (TextView) itemView.findViewById(ViewIds.textViewAddress);
        mapContainer = (ViewGroup) itemView.findViewById(ViewIds.container_map);
    }
}
