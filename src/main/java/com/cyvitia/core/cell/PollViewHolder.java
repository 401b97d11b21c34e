/*
 * Keeps the title, question and photo views of a poll cell for the adapter to fill. It is built
 * through the package-private constructor and adds no bind step or position tags.
 */
package com.cyvitia.core.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvitia.core.ViewIds;

/**
 * Poll cell: who asks, the question and a picture.
 */
public final class PollViewHolder extends BaseHolder {

    public final TextView title;
    public final TextView question;
    public final ImageView photo;

    PollViewHolder(View itemView) {
        super(itemView);

        title = (TextView) itemView.findViewById(ViewIds.textViewTitle);
        question = (TextView) itemView.findViewById(ViewIds.textViewPollQuestion);
        photo = (ImageView) itemView.findViewById(ViewIds.imageViewPhoto);
    }
}
