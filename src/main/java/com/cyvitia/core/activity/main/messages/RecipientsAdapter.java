/*
 * Adapter for the recipient picker list, built on SortedCellAdapter and handling three view types.
 * Type 1 is a user row that shows name and photo, with its action button hidden. Type 2 is a
 * loading cell that fades in and asks the recipients fragment to refresh when it carries no data.
 * Type 3 is an empty-list placeholder that fills the list and shows a string resource. initView
 * adjusts a holder's views, and bindView fills them from the cell's data; other view types are
 * left untouched in both.
 */
package com.cyvitia.core.activity.main.messages;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyvitia.core.DrawableIds;
import com.cyvitia.core.activity.main.MainFeedAdapter;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.adapter.SortedCellAdapter;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.ImageLoader;
import com.cyvitia.core.cell.BaseHolder;
import com.cyvitia.core.cell.EmptyListHolder;
import com.cyvitia.core.cell.FollowUserHolder;
import com.cyvitia.core.datatype.dbmodel.DBUser;

import java.util.SortedMap;

/**
 * Adapter for holding message recipients
 */
public final class RecipientsAdapter extends SortedCellAdapter {

    final FragmentMessagesRecipients recipients;
    private final ImageLoader imageLoader = Application.getSession();

    public RecipientsAdapter(FragmentMessagesRecipients recipients, Context context, SortedMap viewConfig) {
        super(context, viewConfig);
        this.recipients = recipients;
    }

    /**
     * Can change GUI initial view settings
     */
    @Override
    protected void initView(BaseHolder holder, CellItem cellItem,
                            int position, ViewGroup parent) {
        switch (cellItem.viewType) {
            case 1: {
                FollowUserHolder fHolder = (FollowUserHolder) holder;
                // Recipient rows only select a user, so the row's action button is removed from
                // the layout.
                fHolder.actionButton.setVisibility(View.GONE);
                break;
            }
            case 3: {
                EmptyListHolder eHolder = (EmptyListHolder) holder;
                // The placeholder takes the parent's measured size so it covers the visible list
                // area.
                int listWidth = parent.getMeasuredWidth();
                int listHeight = parent.getMeasuredHeight();

                if (parent instanceof ListView) {
                    // Top list padding is subtracted so the placeholder fits below it; e.g. a list
                    // 800 px tall with 16 px top padding gives a minimum height of 784 px.
                    listHeight -= ((ListView) parent).getListPaddingTop();
                }
                eHolder.itemView.setMinimumHeight(listHeight);
                eHolder.itemView.setMinimumWidth(listWidth);
                break;
            }
        }
    }

    /**
     * Binds cell data to the views
     */
    @Override
    protected void bindView(BaseHolder holder, CellItem cellItem,
                            int position, ViewGroup parent) {
        switch (cellItem.viewType) {
            case 2: {
                // The cell's data is cast to Boolean; null is allowed and passed through.
                MainFeedAdapter.fadeIn(this, holder, cellItem, (Boolean) cellItem.data);

                // Request new page
                if (cellItem.data == null) {
                    recipients.refresh();
                }
                break;
            }
            case 3: {
                // For the placeholder, data holds a string resource id as an Integer; when it is
                // null the text already set is kept.
                if (cellItem.data != null) {
                    EmptyListHolder eHolder = (EmptyListHolder) holder;
                    eHolder.emptyView.setText((Integer) cellItem.data);
                }
                break;
            }
            case 1:

                // User cells must carry a DBUser as their data.
                FollowUserHolder followUserHolder = (FollowUserHolder) holder;
                DBUser user = (DBUser) cellItem.data;
                followUserHolder.name.setText(user.userName);

                ViewGroup.LayoutParams params = followUserHolder.picture.getLayoutParams();
                // The width and height from the picture's layout params are passed as the target
                // size, so the photo is requested at the size fixed in the layout, with a
                // placeholder drawable shown meanwhile.
                ImageLoader.loadSized(followUserHolder.picture, user.userPhoto,
                        DrawableIds.user_profile_holder,
                        params.width,
                        params.height);
                break;
        }
    }
}
