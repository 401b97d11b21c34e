/*
 * Wraps the enquire date cell. The factory inflates its layout with no parent, and the constructor
 * attaches the generated binding class to that item view, so the date views are reached through
 * dateInfo.
 */
package com.cyvitia.core.cell;

import android.view.LayoutInflater;
import android.view.View;

import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.databinding.CellEnquireDateBinding;

public final class EnquireDateHolder extends BaseHolder {

    public static final ViewHolderFactory<EnquireDateHolder> FACTORY =
            new ViewHolderFactory<EnquireDateHolder>() {
                @Override
                public final EnquireDateHolder create(LayoutInflater inflater) {
                    return new EnquireDateHolder(inflater.inflate(LayoutResources.cell_enquire_date, null));
                }
            };

    public final CellEnquireDateBinding dateInfo;

    private EnquireDateHolder(View itemView) {
        super(itemView);

        dateInfo = CellEnquireDateBinding.bind(itemView);
    }

    /**
     * Keeps the base behaviour only: the position goes onto the item view, and none of the bound
     * child views is tagged.
     */
    @Override
    public final void bind(int position) {
        super.bind(position);
    }
}
