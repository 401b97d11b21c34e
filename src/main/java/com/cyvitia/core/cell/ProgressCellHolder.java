/*
 * Holds the kick-off and half-time progress bars found by id in one item view, with the base bind
 * only.
 */
package com.cyvitia.core.cell;

import android.view.View;
import android.widget.ProgressBar;

import com.cyvitia.core.ViewIds;

public final class ProgressCellHolder extends BaseHolder {

    public final ProgressBar kickOffProgress;
    public final ProgressBar halfTimeProgress;

    protected ProgressCellHolder(View itemView) {
        super(itemView);

        kickOffProgress = (ProgressBar) itemView.findViewById(ViewIds.progressKickOff);
        halfTimeProgress = (ProgressBar) itemView.findViewById(ViewIds.progressHalfTime);
    }
}
