/*
 * Holds one counter cell's number and description text views, found by id in its item view. It
 * keeps the base bind, which tags only the item view.
 */
package com.cyvitia.core.cell;

import android.view.View;

import com.cyvitia.core.ViewIds;
import com.cyvitia.core.view.CustomTextView;

public final class CounterHolder2 extends BaseHolder {

    public final CustomTextView counter;
    public final CustomTextView description;

    public CounterHolder2(View itemView) {
        super(itemView);

        counter = (CustomTextView) itemView.findViewById(ViewIds.textViewCounter);
        description = (CustomTextView) itemView.findViewById(ViewIds.textViewDescription);
    }
}
