/*
 * News card holder that extends NewsItemHolder with a borderless buttons bar. FACTORY inflates
 * cell_latest_news_post. bind(int) runs the parent's binding first, then passes the same position
 * to the buttons bar, so its like, comment and share buttons can report their row.
 */
package com.cyvitia.core.cell;

import android.view.LayoutInflater;
import android.view.View;

import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.ViewIds;

/**
 * News card with photo, counters and a bar of like, comment and share buttons.
 */
public final class NewsHolder extends NewsItemHolder {

    public static final ViewHolderFactory<NewsHolder> FACTORY =
            new ViewHolderFactory<NewsHolder>() {
                @Override
                public final NewsHolder create(LayoutInflater inflater) {
                    return new NewsHolder(inflater.inflate(LayoutResources.cell_latest_news_post, null));
                }};

    public final BorderlessButtonsBarHolder buttonsBar;

    private NewsHolder(View itemView) {
        super(itemView);

        buttonsBar = new BorderlessButtonsBarHolder(itemView.findViewById(ViewIds.container_borderless_buttons_bar));
    }

    @Override
    public final void bind(int position) {
        super.bind(position);

        // Without this call a recycled card's buttons would still carry the previous row's
        // position.
        buttonsBar.bind(position);
    }
}
