/*
 * Holds a voucher cell with a title and a summary text, inflated by its typed factory with no
 * parent view. The private constructor leaves FACTORY as the only way for outside code to create
 * one, and bind stays the base version.
 */
package com.cyvitia.core.cell;

import android.view.LayoutInflater;
import android.view.View;

import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.view.CustomTextView;

public final class VoucherCellHolder extends BaseHolder {

    public final CustomTextView title;
    public final CustomTextView summary;

    public static final ViewHolderFactory<VoucherCellHolder> FACTORY =
            new ViewHolderFactory<VoucherCellHolder>() {
                @Override
                public final VoucherCellHolder create(LayoutInflater inflater) {
                    return new VoucherCellHolder(inflater.inflate(LayoutResources.cell_voucher, null));
                }};

    private VoucherCellHolder(View itemView) {
        super(itemView);

        title = (CustomTextView) itemView.findViewById(ViewIds.textViewTitle);
        summary = (CustomTextView) itemView.findViewById(ViewIds.textViewSummary);
    }
}
