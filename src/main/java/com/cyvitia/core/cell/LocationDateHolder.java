/*
 * Looks up six text views in one item view: location, name, date, month, year and time. It has no
 * factory and no bind step of its own, so only the item view can be tagged.
 */
package com.cyvitia.core.cell;

import android.view.View;
import android.widget.TextView;

import com.cyvitia.core.ViewIds;

public final class LocationDateHolder extends BaseHolder {

    public final TextView location;
    public final TextView name;
    public final TextView date;
    public final TextView month;
    public final TextView year;
    public final TextView time;

    public LocationDateHolder(View itemView) {
        super(itemView);

        location =  (TextView) itemView.findViewById(ViewIds.textViewLocation);
        name =  (TextView) itemView.findViewById(ViewIds.textViewName);
        date =  (TextView) itemView.findViewById(ViewIds.textViewDate);
        month =  (TextView) itemView.findViewById(ViewIds.textViewMonth);
        year =  (TextView) itemView.findViewById(ViewIds.textViewYear);
        time =  (TextView) itemView.findViewById(ViewIds.textViewTime);
    }
}
