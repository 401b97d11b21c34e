/*
 * Wraps a bar of three action buttons, each built from its own container id inside the item view.
 * On bind, the bar and all three buttons get the same position, so a click on any button can be
 * mapped back to this row.
 */
package com.cyvitia.core.cell;

import android.view.View;

import com.cyvitia.core.ViewIds;

public final class BorderlessButtonsBarHolder extends BaseHolder {

    public final ActionButtonHolder button1;
    public final ActionButtonHolder button2;
    public final ActionButtonHolder button3;

    public BorderlessButtonsBarHolder(View itemView) {
        super(itemView);

        button1 = new ActionButtonHolder(itemView.findViewById(ViewIds.container_button1));
        button2 = new ActionButtonHolder(itemView.findViewById(ViewIds.container_button2));
        button3 = new ActionButtonHolder(itemView.findViewById(ViewIds.container_button3));
    }

    @Override
    public final void bind(int position) {
        super.bind(position);

        button1.bind(position);
        button2.bind(position);
        button3.bind(position);
    }
}
