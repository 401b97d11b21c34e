/*
 * Holder for the biography cell. FACTORY inflates cell_biography, and the private constructor
 * keeps the title and text views for the adapter to fill. It does not override bind, so it tags no
 * views with the row position.
 */
package com.cyvitia.core.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.ViewIds;

/**
 * Biography cell: a title and the user's featured biography text.
 */
public final class FeaturedBiographyRenderer extends BaseHolder {

    /**
     * The only way to create this holder; it inflates without a parent view.
     */
    public static final ViewHolderFactory<FeaturedBiographyRenderer> FACTORY =
            new ViewHolderFactory<FeaturedBiographyRenderer>() {
                @Override
                public final FeaturedBiographyRenderer create(LayoutInflater inflater) {
                    return new FeaturedBiographyRenderer(inflater.inflate(LayoutResources.cell_biography, null));
                }};

    public final TextView titleView;
    public final TextView bioView;

    private FeaturedBiographyRenderer(View itemView) {
        super(itemView);

        titleView = (TextView) itemView.findViewById(ViewIds.textViewTitle);
        bioView = (TextView) itemView.findViewById(ViewIds.textViewText);
    }
}
