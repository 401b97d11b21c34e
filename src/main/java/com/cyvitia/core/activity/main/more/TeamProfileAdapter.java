/*
 * Binds the team-profile list by literal viewType. It shows header captions (1), player rows with
 * shirt, name and picture (2), a load-more cell (3) and an empty-list placeholder (4). initView
 * stretches the placeholder to its parent's measured size. When a load-more cell is bound with
 * null data, bindView asks the owning FragmentTeamProfileList to refresh.
 */
package com.cyvitia.core.activity.main.more;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyvitia.core.DrawableIds;
import com.cyvitia.core.activity.main.MainFeedAdapter;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.adapter.SortedCellAdapter;
import com.cyvitia.core.application.ImageLoader;
import com.cyvitia.core.cell.BaseHolder;
import com.cyvitia.core.cell.EmptyListHolder;
import com.cyvitia.core.cell.TeamPlayerHeaderHolder;
import com.cyvitia.core.cell.TeamPlayerHolder;
import com.cyvitia.core.datatype.dbmodel.DBTeamPlayer;

import java.util.SortedMap;

final class TeamProfileAdapter extends SortedCellAdapter {
    
    final FragmentTeamProfileList list;
    
    public TeamProfileAdapter(FragmentTeamProfileList frag, Context context, SortedMap spec) {
        super(context, spec);
        list = frag;
    }
    
    @Override protected final void initView(BaseHolder h, CellItem itm, int index, ViewGroup parent) {
        // Only the placeholder type needs sizing; other view types get no initialisation here.
        switch (itm.viewType) {
            case 4: {
                EmptyListHolder holder = (EmptyListHolder)h;
                int width = parent.getMeasuredWidth();
                // These are the parent's last measured sizes, so both are zero if the parent has
                // not been measured yet.
                int height = parent.getMeasuredHeight();
                // if the container is a listview,
                // account for potential padding sizes
                if (parent instanceof ListView) {
                    // Only top padding is removed, so a 800px list with 16px top padding gives a
                    // 784px minimum height.
                    height -= ((ListView)parent).getListPaddingTop();
                }
                holder.itemView.setMinimumHeight(height);
                holder.itemView.setMinimumWidth(width);
                break;
            }
        }
    }
    
    @Override protected final void bindView(BaseHolder holder, CellItem itm, 
        int index, ViewGroup parent) {
        
        switch (itm.viewType) {                
            case 1: {
                TeamPlayerHeaderHolder h = (TeamPlayerHeaderHolder)holder;
                // Header items carry their caption as a String in data.
                h.caption.setText((String)itm.data);
                break;
            }
            case 2: {
                TeamPlayerHolder h = (TeamPlayerHolder)holder;
                // Player items must carry a DBTeamPlayer; its shirt value is converted with
                // String.valueOf before display.
                DBTeamPlayer p = (DBTeamPlayer)itm.data;
                h.shirt.setText(String.valueOf(p.shirt));
                h.name.setText(p.name);
                ViewGroup.LayoutParams lp = h.picture.getLayoutParams();
                // The image is requested at the picture view's layout-param width and height, so
                // its size follows the layout file rather than a dimension resource.
                ImageLoader.loadSized(h.picture, p.image, DrawableIds.user_profile_holder, lp.width, lp.height);
                break;
            }
            case 3: {
                // fadeIn is called statically on MainFeedAdapter, since this class extends
                // SortedCellAdapter instead. data is true, false or null.
                MainFeedAdapter.fadeIn(this, holder, itm, (Boolean)itm.data);
                // see if we need to fetch more entries
                // we fetch whenever the loadmore boolean is null
                // which signifies that we are at the end of the current entries
                if (null==itm.data) {
                    // refresh runs on every bind of this cell while its data remains null.
                    list.refresh();
                }
                break;
            }
            case 4: {
                // the item's data is the message's string resource, if any
                if (null!=itm.data) {
                    // The data is a string resource id; when null, the placeholder keeps its
                    // existing text.
                    EmptyListHolder h = (EmptyListHolder)holder;
                    h.emptyView.setText((Integer)itm.data);
                }
                break;
            }
        }
    }
}
