/*
 * Single-caption text cell inflated by FACTORY from cell_simple_text, holding the caption view so
 * each row's text can be set without another lookup.
 */
package com.cyvitia.core.cell;

import android.view.LayoutInflater;
import android.view.View;

import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.view.CustomTextView;

public final class SimpleTextHolder extends BaseHolder {
    public static final ViewHolderFactory FACTORY = new ViewHolderFactory() {
        @Override
        public BaseHolder create(LayoutInflater inflater) {
            View view = inflater.inflate(LayoutResources.cell_simple_text, null);
            return new SimpleTextHolder(view);
        }
    };

    public final CustomTextView caption;

    /**
     * Private; FACTORY is the only way to obtain an instance.
     */
    private SimpleTextHolder(View view) {
        super(view);

        this.caption = (CustomTextView) view.findViewById(ViewIds.textViewCaption);
    }
}
