/*
 * Cell that wraps a single action button container in an ActionButtonHolder and is inflated by
 * FACTORY. bind passes the row position on to that holder, which is the only per-row work beyond
 * the base bind.
 */
package com.cyvitia.core.cell;

import android.view.LayoutInflater;
import android.view.View;

import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.ViewIds;

public final class TextProgressButtonHolder extends BaseHolder {
    public static final ViewHolderFactory FACTORY = new ViewHolderFactory() {
        @Override
        public BaseHolder create(LayoutInflater inflater) {
            View view = inflater.inflate(LayoutResources.cell_text_progress_button, null);
            return new TextProgressButtonHolder(view);
        }
    };

    public final ActionButtonHolder button;

    private TextProgressButtonHolder(View view) {
        super(view);

        this.button = new ActionButtonHolder(view.findViewById(ViewIds.container_button));
    }

    @Override
    public void bind(int position) {
        super.bind(position);
        // Forwarded after the base bind has run.
        button.bind(position);
    }
}
