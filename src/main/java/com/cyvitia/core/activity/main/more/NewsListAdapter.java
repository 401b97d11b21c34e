package com.cyvitia.core.activity.main.more;

import android.content.Context;
import android.view.ViewGroup;

import com.cyvitia.core.activity.main.MainFeedAdapter;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.cell.BaseHolder;

import java.util.SortedMap;

/**
 * News list adapter; a load-more cell with null data asks the fragment for the next page.
 */
final class NewsListAdapter extends MainFeedAdapter {
    
    final FragmentNewsList list;
    
    public NewsListAdapter(FragmentNewsList frag, Context context, SortedMap spec) {
        super(context, spec);
        list = frag;
    }
    
    @Override protected final void bindView(BaseHolder h, CellItem itm, 
        final int i, ViewGroup p) {
        
        super.bindView(h, itm, i, p);
        switch (itm.viewType) {
            case 19: {
                // The data can be null here, which passes straight to fadeIn as a null Boolean.
                fadeIn(this, h, itm, (Boolean)itm.data);
                // see if we need to fetch more entries
                // we fetch whenever the loadmore boolean is null
                // which signifies that we are at the end of the current entries
                if (null==itm.data) {
                    // Triggered on every bind of that cell, so loadMore must ignore calls while a
                    // load is running.
                    list.refresh();
                }
                break;
            }
        }
    }
}
