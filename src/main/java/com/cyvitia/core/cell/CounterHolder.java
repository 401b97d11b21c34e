/*
 * Looks up the counter value and its description text views inside one counter container, so
 * holders that show several counters side by side can reuse the lookup.
 */
package com.cyvitia.core.cell;

import android.view.View;

import com.cyvitia.core.ViewIds;
import com.cyvitia.core.view.CustomTextView;

public final class CounterHolder extends BaseHolder {
    public final CustomTextView counter;
    public final CustomTextView description;

    public CounterHolder(View view) {
        super(view);
        this.counter = (CustomTextView) view.findViewById(ViewIds.textViewCounter);
        this.description = (CustomTextView) view.findViewById(ViewIds.textViewDescription);
    }
}
