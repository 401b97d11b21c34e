package com.cyvitia.core.activity.main.more;

import android.content.Context;
import android.view.ViewGroup;

import com.cyvitia.core.activity.main.MainFeedAdapter;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.cell.BaseHolder;

import java.util.SortedMap;

/**
 * Voucher stream adapter; a load-more cell with null data asks the stream fragment for more items.
 */
final class VouchersStreamAdapter extends MainFeedAdapter {
    
    final FragmentVouchersStream stream;
    
    public VouchersStreamAdapter(FragmentVouchersStream stream, Context context, SortedMap spec) {
        super(context, spec);
        this.stream = stream;
    }
    
    @Override protected final void bindView(BaseHolder h, CellItem itm, 
        final int i, ViewGroup p) {
        
        super.bindView(h, itm, i, p);
        switch (itm.viewType) {
            case 19: {
                // fadeIn receives the raw Boolean, which may be null at the end of the current
                // entries.
                fadeIn(this, h, itm, (Boolean)itm.data);
                // see if we need to fetch more entries
                // we fetch whenever the loadmore boolean is null
                // which signifies that we are at the end of the current entries
                if (null==itm.data) {
                    // Every bind of that cell calls this, so loadMore must ignore duplicate
                    // requests while one is running.
                    stream.refresh();
                }
                break;
            }
        }
    }
}
