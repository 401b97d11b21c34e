/*
 * Base for the cell holders here: it stores itself on its item view under the view-holder tag and,
 * on bind, tags the item view with the adapter position.
 */
package com.cyvitia.core.cell;

import android.view.View;

import com.cyvitia.core.ViewIds;

public class BaseHolder {

    public final View itemView;

    public BaseHolder(View itemView) {
        this.itemView = itemView;
        itemView.setTag(ViewIds.tag_id_view_holder, this);
    }

    public void bind(int position) {
        itemView.setTag(ViewIds.tag_id_position, position);
    }
}
