/*
 * Chat cell for messages from others: inflates cell_message_other and adds nothing beyond
 * MessageHolder, which resolves the message, time and picture views from that layout.
 */
package com.cyvitia.core.cell;

import android.view.LayoutInflater;
import android.view.View;

import com.cyvitia.core.LayoutResources;

public final class OtherMessageHolder extends MessageHolder {
    public static final ViewHolderFactory FACTORY = new ViewHolderFactory() {
        @Override
        public BaseHolder create(LayoutInflater inflater) {
            View view = inflater.inflate(LayoutResources.cell_message_other, null);
            return new OtherMessageHolder(view);
        }
    };

    protected OtherMessageHolder(View view) {
        super(view);
    }
}
