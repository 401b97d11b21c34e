/*
 * Holds the time, comment and marker views of one score entry. It has no factory and no bind
 * override, so callers pass in a view that is already inflated.
 */
package com.cyvitia.core.cell;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.cyvitia.core.ViewIds;

public class ScoreHolder extends BaseHolder {
    public final TextView time;
    public final TextView comment;
    public final ImageView marker;

    public ScoreHolder(View view) {
        super(view);

        this.time = (TextView) itemView.findViewById(ViewIds.textViewScoreTime);
        this.comment = (TextView) itemView.findViewById(ViewIds.textViewComment);
        this.marker = (ImageView) itemView.findViewById(ViewIds.imageViewScoreMarker);
    }
}
