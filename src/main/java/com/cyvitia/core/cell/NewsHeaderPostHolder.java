/*
 * Header news cell that inflates its own layout but reuses NewsItemHolder's lookups, so its layout
 * needs the same view ids, including the counters info container whose counters get hidden.
 */
package com.cyvitia.core.cell;

import android.view.LayoutInflater;
import android.view.View;

import com.cyvitia.core.LayoutResources;

public final class NewsHeaderPostHolder extends NewsItemHolder {
    public static final ViewHolderFactory<NewsHeaderPostHolder> FACTORY = new ViewHolderFactory() {
        @Override
        public BaseHolder create(LayoutInflater inflater) {
            View view = inflater.inflate(LayoutResources.cell_news_header_post, null);
            return new NewsHeaderPostHolder(view);
        }
    };

    private NewsHeaderPostHolder(View view) {
        super(view);
    }
}
