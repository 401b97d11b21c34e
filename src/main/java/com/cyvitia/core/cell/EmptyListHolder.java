/*
 * Inflates the empty-list cell through its factory and keeps the text view that has the platform
 * empty id. FACTORY uses the raw ViewHolderFactory type, so through that field create is typed as
 * returning BaseHolder.
 */
package com.cyvitia.core.cell;

import android.view.LayoutInflater;
import android.view.View;

import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.view.CustomTextView;

public final class EmptyListHolder extends BaseHolder {

    public final CustomTextView emptyView;

    public static final ViewHolderFactory FACTORY = new ViewHolderFactory() {
        @Override
        public final EmptyListHolder create(LayoutInflater inflater) {
            return new EmptyListHolder(inflater.inflate(LayoutResources.cell_empty_list, null));
        }};

    private EmptyListHolder(View itemView) {
        super(itemView);

        emptyView = (CustomTextView) itemView.findViewById(android.R.id.empty);
    }
}
