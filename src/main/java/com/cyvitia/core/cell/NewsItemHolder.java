/*
 * Base for news cells that hold a photo, an image caption, comment text and a counters strip. All
 * three counters are hidden at construction, so this cell shows the strip container without its
 * comment, like or share counts.
 */
package com.cyvitia.core.cell;

import android.view.View;
import android.widget.ImageView;

import com.cyvitia.core.ViewIds;
import com.cyvitia.core.view.CustomTextView;

public class NewsItemHolder extends BaseHolder {
    public final ImageView photo;
    public final CustomTextView imageCaption;
    public final CustomTextView comment;
    public final CountersInfoHolder counters;

    public NewsItemHolder(View view) {
        super(view);

        this.photo = (ImageView) view.findViewById(ViewIds.imageViewPhoto);
        this.comment = (CustomTextView) view.findViewById(ViewIds.textViewComment);
        this.imageCaption = (CustomTextView) view.findViewById(ViewIds.textViewImageCaption);
        this.counters = new CountersInfoHolder(view.findViewById(ViewIds.container_counters_info));
        // Hidden once here; nothing in this class shows them again on bind.
        this.counters.commentsCounter.setVisibility(View.GONE);
        this.counters.likesCounter.setVisibility(View.GONE);
        this.counters.sharesCounter.setVisibility(View.GONE);
    }
}
