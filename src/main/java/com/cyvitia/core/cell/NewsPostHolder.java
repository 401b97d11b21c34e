/*
 * News post cell with a photo, a title, a summary and a counters strip, built only through
 * FACTORY. It has no bind override, so the inherited bind is the only per-row step, and the three
 * counters stay hidden from construction on.
 */
package com.cyvitia.core.cell;

import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.view.CustomTextView;

public final class NewsPostHolder extends BaseHolder {
    public static final ViewHolderFactory<NewsPostHolder> FACTORY = new ViewHolderFactory() {
        @Override
        public BaseHolder create(LayoutInflater inflater) {
            View view = inflater.inflate(LayoutResources.cell_news_post, null);
            return new NewsPostHolder(view);
        }
    };

    public final ImageView photo;
    public final CustomTextView title;
    public final CustomTextView summary;
    public final CountersInfoHolder counters;

    private NewsPostHolder(View view) {
        super(view);

        this.photo = (ImageView) view.findViewById(ViewIds.imageViewPhoto);
        this.title = (CustomTextView) view.findViewById(ViewIds.textViewTitle);
        this.summary = (CustomTextView) view.findViewById(ViewIds.textViewSummary);
        // Wraps the counters container so its three counter views can be reached and hidden below.
        this.counters = new CountersInfoHolder(view.findViewById(ViewIds.container_counters_info));
        // GONE removes them from the layout as well as from sight.
        this.counters.commentsCounter.setVisibility(View.GONE);
        this.counters.likesCounter.setVisibility(View.GONE);
        this.counters.sharesCounter.setVisibility(View.GONE);
    }
}
