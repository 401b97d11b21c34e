/*
 * Groups three counter slots of one view: each numbered container is wrapped in a CounterHolder,
 * so callers reach every counter's text views through counter1 to counter3.
 */
package com.cyvitia.core.cell;

import android.view.View;

import com.cyvitia.core.ViewIds;

public final class CountersHolder extends BaseHolder {
    public final CounterHolder counter1;
    public final CounterHolder counter2;
    public final CounterHolder counter3;

    public CountersHolder(View view) {
        super(view);
        this.counter1 = new CounterHolder(view.findViewById(ViewIds.container_counter_1));
        this.counter2 = new CounterHolder(view.findViewById(ViewIds.container_counter_2));
        this.counter3 = new CounterHolder(view.findViewById(ViewIds.container_counter_3));
    }
}
