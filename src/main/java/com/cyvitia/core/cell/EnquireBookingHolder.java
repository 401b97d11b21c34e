/*
 * Wraps the enquire booking cell. The factory inflates its layout with no parent, and the
 * constructor binds the generated view binding class to the same item view, giving typed access to
 * its child views.
 */
package com.cyvitia.core.cell;

import android.view.LayoutInflater;
import android.view.View;

import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.databinding.CellEnquireBookingBinding;

public final class EnquireBookingHolder extends BaseHolder {

    public static final ViewHolderFactory<EnquireBookingHolder> FACTORY =
            new ViewHolderFactory<EnquireBookingHolder>() {
                @Override
                public final EnquireBookingHolder create(LayoutInflater inflater) {
                    return new EnquireBookingHolder(inflater.inflate(LayoutResources.cell_enquire_booking, null));
                }};

    public final CellEnquireBookingBinding bookingInfo;

    private EnquireBookingHolder(View itemView) {
        super(itemView);

        bookingInfo = CellEnquireBookingBinding.bind(itemView);
    }

    /**
     * Adds nothing to the base bind, so only the item view gets the position tag and no child view
     * inside the binding is tagged.
     */
    @Override
    public final void bind(int position) {
        super.bind(position);
    }
}
