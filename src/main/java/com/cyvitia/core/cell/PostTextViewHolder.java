package com.cyvitia.core.cell;

import android.view.View;

/**
 * Full text post; all its views are those of TextPostHolder, including the like counter.
 */
public final class PostTextViewHolder extends TextPostHolder {

    /**
     * Adds no views of its own.
     */
    PostTextViewHolder(View view) {
        super(view);
    }
}
