/*
 * Wraps the enquire info cell. Its factory inflates the layout with no parent, and the constructor
 * binds the generated binding class to the item view, so callers reach the child views through
 * infoView.
 */
package com.cyvitia.core.cell;

import android.view.LayoutInflater;
import android.view.View;

import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.databinding.CellEnquireInfoBinding;

public final class EnquireInfoHolder extends BaseHolder {

    public static final ViewHolderFactory<EnquireInfoHolder> FACTORY =
            new ViewHolderFactory<EnquireInfoHolder>() {
                @Override
                public final EnquireInfoHolder create(LayoutInflater inflater) {
                    return new EnquireInfoHolder(inflater.inflate(LayoutResources.cell_enquire_info, null));
                }};

    public final CellEnquireInfoBinding infoView;

    private EnquireInfoHolder(View itemView) {
        super(itemView);

        infoView = CellEnquireInfoBinding.bind(itemView);
    }

    /**
     * Only the item view receives the position tag here, so the child views reached through
     * infoView are never tagged.
     */
    @Override
    public final void bind(int position) {
        super.bind(position);
    }
}
