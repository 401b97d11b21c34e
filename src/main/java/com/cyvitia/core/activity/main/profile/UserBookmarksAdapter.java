/*
 * A feed adapter for a user's bookmarks. It reuses MainFeedAdapter's cells but hides event cards
 * for type 29 and footers for type 28. It also refreshes the owning fragment when a type 19
 * progress cell with null data is bound.
 */
package com.cyvitia.core.activity.main.profile;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyvitia.core.activity.main.MainFeedAdapter;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.cell.BaseHolder;
import com.cyvitia.core.cell.EventCardViewHolder;
import com.cyvitia.core.cell.EventFooterViewHolder;
import com.cyvitia.core.cell.ViewHolderFactory;

import java.util.SortedMap;

public final class UserBookmarksAdapter extends MainFeedAdapter {
	
	final FragmentUserBookmarks bookmarks;

	public UserBookmarksAdapter(FragmentUserBookmarks bookmarks, Context context, SortedMap<Integer, ViewHolderFactory> map) {
		super(context, map);
		this.bookmarks = bookmarks;
	}

	@Override
	protected final void initView(BaseHolder holder, CellItem item, int position, ViewGroup parent) {
		// The superclass sets up the cell first; this switch then only hides parts of it.
		super.initView(holder, item, position, parent);
		switch (item.viewType) {
			case 29:
				EventCardViewHolder eventCardHolder = (EventCardViewHolder)holder;
				// View type 29 cells keep their holder but never show the card.
				eventCardHolder.card.setVisibility(View.GONE);
				break;

			case 28:
				EventFooterViewHolder eventFooterHolder = (EventFooterViewHolder)holder;
				// Footers of type 28 are hidden in the same way as the cards.
				eventFooterHolder.footer.setVisibility(View.GONE);
				break;
				
			default:
				break;
		}
	}

	@Override
	protected final void bindView(BaseHolder holder, CellItem item, int position, ViewGroup parent) {
		// The common binding runs before the bookmark-specific progress handling.
		super.bindView(holder, item, position, parent);
		switch (item.viewType) {
			case 19:
				MainFeedAdapter.fadeIn(this, holder, item, (Boolean)item.data);
				// Null data on a progress cell asks the bookmarks fragment to load.
				if (item.data == null)
					bookmarks.refresh();
				break;

			default:
				break;
		}
	}
}
