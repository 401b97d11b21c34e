/*
 * Own-message chat cell: inflates the cell_message_me layout and relies entirely on MessageHolder
 * for view lookup, differing from OtherMessageHolder only in the layout it inflates.
 */
package com.cyvitia.core.cell;

import android.view.LayoutInflater;
import android.view.View;

import com.cyvitia.core.LayoutResources;

public final class MyMessageHolder extends MessageHolder {
    public static final ViewHolderFactory FACTORY = new ViewHolderFactory() {
        @Override
        public BaseHolder create(LayoutInflater inflater) {
            View view = inflater.inflate(LayoutResources.cell_message_me, null);
            return new MyMessageHolder(view);
        }
    };

    protected MyMessageHolder(View view) {
        super(view);
    }
}
