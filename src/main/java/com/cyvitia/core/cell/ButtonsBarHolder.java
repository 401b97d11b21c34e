/*
 * Holds a bar of three action buttons found by their container ids. bind first tags the bar's own
 * item view, then passes the same position to each button holder, which tags its button and image
 * too.
 */
package com.cyvitia.core.cell;

import android.view.View;

import com.cyvitia.core.ViewIds;

public final class ButtonsBarHolder extends BaseHolder {

    public final ActionButtonHolder button1;
    public final ActionButtonHolder button2;
    public final ActionButtonHolder button3;

    public ButtonsBarHolder(View itemView) {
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
