/*
 * Section cell showing one line of text, built from its layout by FACTORY, with the text view
 * found once in the constructor.
 */
package com.cyvitia.core.cell;

import android.view.LayoutInflater;
import android.view.View;

import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.view.CustomTextView;

public final class MessageDateSectionHolder extends BaseHolder {
    /**
     * The parent is null, so the layout root's own layout parameters are not applied when it is
     * inflated.
     */
    public static final ViewHolderFactory FACTORY = new ViewHolderFactory() {
        @Override
        public BaseHolder create(LayoutInflater inflater) {
            View view = inflater.inflate(LayoutResources.cell_message_date_section, null);
            return new MessageDateSectionHolder(view);
        }
    };

    public final CustomTextView text;

    private MessageDateSectionHolder(View view) {
        super(view);

        this.text = (CustomTextView) view.findViewById(ViewIds.textViewText);
    }
}
