/*
 * Inflates the menu row layout through the static FACTORY and keeps a direct reference to its
 * caption text view, so callers can set the row text without repeating the lookup.
 */
package com.cyvitia.core.cell;

import android.view.LayoutInflater;
import android.view.View;

import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.view.CustomTextView;

public final class MenuRowHolder extends BaseHolder {
    public static final ViewHolderFactory FACTORY = new ViewHolderFactory() {
        @Override
        public BaseHolder create(LayoutInflater inflater) {
            View view = inflater.inflate(LayoutResources.cell_menu_row, null);
            return new MenuRowHolder(view);
        }
    };

    public final CustomTextView caption;

    /**
     * Private, so instances come only from FACTORY.
     */
    private MenuRowHolder(View view) {
        super(view);

        this.caption = (CustomTextView) view.findViewById(ViewIds.textViewCaption);
    }
}
