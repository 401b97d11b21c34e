package com.cyvitia.core.cell;

import android.view.LayoutInflater;
import android.view.View;

import com.cyvitia.core.LayoutResources;

/**
 * League table header row. Its column titles are fixed in the layout, so it binds nothing.
 */
public final class HeaderRowBinder extends BaseHolder {

    /**
     * Uses cell_league_table; the data rows use cell_league_table_row.
     */
    public static final ViewHolderFactory<HeaderRowBinder> FACTORY =
            new ViewHolderFactory<HeaderRowBinder>() {
                @Override
                public final HeaderRowBinder create(LayoutInflater inflater) {
                    return new HeaderRowBinder(inflater.inflate(LayoutResources.cell_league_table, null));
                }};

    private HeaderRowBinder(View itemView) {
        super(itemView);
    }
}
