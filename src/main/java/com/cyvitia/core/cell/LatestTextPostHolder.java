/*
 * Builds a text post cell from its own layout and reuses every TextPostHolder lookup and its
 * binding, then hides the like counter and the menu button for this variant.
 */
package com.cyvitia.core.cell;

import android.view.LayoutInflater;
import android.view.View;

import com.cyvitia.core.LayoutResources;

public final class LatestTextPostHolder extends TextPostHolder {
    public static final ViewHolderFactory<LatestTextPostHolder> FACTORY = new ViewHolderFactory() {
        @Override
        public BaseHolder create(LayoutInflater inflater) {
            View view = inflater.inflate(LayoutResources.cell_latest_text_post, null);
            return new LatestTextPostHolder(view);
        }
    };

    private LatestTextPostHolder(View view) {
        super(view);

        // GONE rather than INVISIBLE, so these views take up no layout space.
        likeCounter.setVisibility(View.GONE);
        menuButton.setVisibility(View.GONE);
    }
}
