/*
 * Groups three counter cells, each wrapping its own container view. On bind, the row position is
 * passed down to each counter, so every counter's item view carries the same position tag as the
 * outer row.
 */
package com.cyvitia.core.cell;

import android.view.View;

import com.cyvitia.core.ViewIds;

public final class CountersHolder2 extends BaseHolder {

    public final CounterHolder2 counter1;
    public final CounterHolder2 counter2;
    public final CounterHolder2 counter3;

    public CountersHolder2(View itemView) {
        super(itemView);

        counter1 = new CounterHolder2(itemView.findViewById(ViewIds.container_counter_1));
        counter2 = new CounterHolder2(itemView.findViewById(ViewIds.container_counter_2));
        counter3 = new CounterHolder2(itemView.findViewById(ViewIds.container_counter_3));
    }

    @Override
    public final void bind(int position) {
        super.bind(position);

        counter1.bind(position);
        counter2.bind(position);
        counter3.bind(position);
    }
}
