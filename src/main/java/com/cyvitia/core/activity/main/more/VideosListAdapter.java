package com.cyvitia.core.activity.main.more;

import android.content.Context;
import android.view.ViewGroup;

import com.cyvitia.core.activity.main.MainFeedAdapter;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.cell.BaseHolder;

import java.util.SortedMap;

/**
 * Video list adapter; a load-more cell with null data requests the next page from the fragment.
 */
final class VideosListAdapter extends MainFeedAdapter {
    
    final FragmentVideosList list;
    
    public VideosListAdapter(FragmentVideosList frag, Context context, SortedMap spec) {
        super(context, spec);
        list = frag;
    }
    
    @Override protected final void bindView(BaseHolder h, CellItem itm, 
        final int i, ViewGroup p) {
        
        super.bindView(h, itm, i, p);
        switch (itm.viewType) {
            case 19: {
                // fadeIn receives the raw Boolean, which is null when more entries are due.
                fadeIn(this, h, itm, (Boolean)itm.data);
                // see if we need to fetch more entries
                // we fetch whenever the loadmore boolean is null
                // which signifies that we are at the end of the current entries
                if (null==itm.data) {
                    // Runs on each bind of the cell, so loadMore must tolerate calls while a fetch
                    // is running.
                    list.refresh();
                }
                break;
            }
        }
    }
}
