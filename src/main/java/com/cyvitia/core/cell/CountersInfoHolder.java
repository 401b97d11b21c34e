/*
 * Looks up the shares, comments and likes counter texts and an info text in one item view. It adds
 * no bind step, so only the item view can get a position tag and the four text views stay
 * untagged.
 */
package com.cyvitia.core.cell;

import android.view.View;
import android.widget.TextView;

import com.cyvitia.core.ViewIds;

public final class CountersInfoHolder extends BaseHolder {

    public final TextView sharesCounter;
    public final TextView commentsCounter;
    public final TextView likesCounter;
    public final TextView info;

    public CountersInfoHolder(View itemView) {
        super(itemView);

        sharesCounter = (TextView) itemView.findViewById(ViewIds.textViewSharesCounter);
        commentsCounter = (TextView) itemView.findViewById(ViewIds.textViewCommentsCounter);
        likesCounter =  (TextView) itemView.findViewById(ViewIds.textViewLikesCounter);
        info = (TextView) itemView.findViewById(ViewIds.textViewInfo);
    }
}
