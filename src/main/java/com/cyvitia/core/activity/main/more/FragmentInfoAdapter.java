package com.cyvitia.core.activity.main.more;

import android.content.Context;
import android.view.ViewGroup;

import com.cyvitia.core.activity.main.MainFeedAdapter;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.cell.BaseHolder;

import java.util.SortedMap;

/**
 * Adapter for the info list; on top of the shared feed cells it turns a load-more cell with null
 * data into a request to the owning fragment for the next page.
 */
final class FragmentInfoAdapter extends MainFeedAdapter {
    
    final FragmentInfoList list;
    
    public FragmentInfoAdapter(FragmentInfoList frag, Context context, SortedMap spec) {
        super(context, spec);
        list = frag;
    }
    
    @Override protected final void bindView(BaseHolder h, CellItem itm, 
        final int i, ViewGroup p) {
        
        super.bindView(h, itm, i, p);
        switch (itm.viewType) {
            case 19: {
                // The data is null, TRUE or FALSE here; fadeIn receives the raw Boolean, so it
                // also receives null when more entries are due.
                fadeIn(this, h, itm, (Boolean)itm.data);
                // see if we need to fetch more entries
                // we fetch whenever the loadmore boolean is null
                // which signifies that we are at the end of the current entries
                if (null==itm.data) {
                    // Runs on every bind of that cell, so the fragment's loadMore has to tolerate
                    // repeated calls while a fetch is pending.
                    list.refresh();
                }
                break;
            }
        }
    }
}
