/*
 * Keeps the title, summary and photo views of an info cell, so the adapter can fill them without
 * repeated lookups. Type21CellBinder builds it through the package-private constructor, and it
 * adds nothing to bind.
 */
package com.cyvitia.core.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvitia.core.ViewIds;

/**
 * Info page cell: title, summary and picture.
 */
public final class InfoCellHolder extends BaseHolder {

    public final TextView title;
    public final TextView summary;
    public final ImageView photo;

    InfoCellHolder(View itemView) {
        super(itemView);

        title = (TextView) itemView.findViewById(ViewIds.textViewTitle);
        summary = (TextView) itemView.findViewById(ViewIds.textViewSummary);
        photo = (ImageView) itemView.findViewById(ViewIds.imageViewPhoto);
    }
}
