/*
 * Supplies the outbox list's rows, keyed by view type: 1 outbox post, 2 post comment, 3 news
 * comment, 4 forum entry, 5 outbox message, 6 empty list and 7 forum note. initView attaches
 * shared click listeners once per holder, and bindView hands each data model to the matching
 * MainListBinder caption method.
 */
package com.cyvitia.core.activity.main.inbox;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyvitia.core.ViewIds;
import com.cyvitia.core.activity.main.MainListBinder;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.adapter.SortedCellAdapter;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.ImageLoader;
import com.cyvitia.core.cell.BaseHolder;
import com.cyvitia.core.cell.EmptyListHolder;
import com.cyvitia.core.cell.ForumNoteHolder;
import com.cyvitia.core.cell.OutboxEntryHolder;
import com.cyvitia.core.datatype.dbmodel.DBMessage;
import com.cyvitia.core.datatype.dbmodel.DBNewsComment;
import com.cyvitia.core.datatype.dbmodel.DBOutboxForum;
import com.cyvitia.core.datatype.dbmodel.DBOutboxPost;
import com.cyvitia.core.datatype.dbmodel.DBPostComment;
import com.cyvitia.core.datatype.dbmodel.DBUser;

import com.cyvitia.core.cell.ViewHolderFactory;
import java.util.SortedMap;

final class OutboxAdapter extends SortedCellAdapter {
	
	final FragmentOutbox fragment;
	
	private final ImageLoader appSettings = Application.getSession();
	/**
	 * The two listeners are shared by all rows and reach back through this adapter for the row
	 * item and the fragment.
	 */
	View.OnClickListener hideNoteListener = new HideNoteClickListener(this);
	View.OnClickListener userClickListener = new UserClickListener(this);

	public OutboxAdapter(FragmentOutbox fragment, Context ctx, SortedMap<Integer, ViewHolderFactory> entries) {
		super(ctx, entries);
		this.fragment = fragment;
	}

	@Override
	protected final void initView(BaseHolder holder, CellItem item, int position, ViewGroup parentView) {
		switch (item.viewType) {
			// Only these two types get an avatar click, matching the two types for which
			// UserClickListener can find a user.
			case 1: // outbox post
			case 5: { // outbox message
				OutboxEntryHolder holder2 = (OutboxEntryHolder) holder;
				holder2.picture.setOnClickListener(userClickListener);
				break;
			}
			case 6: { // empty list
				// The placeholder fills the list's measured size, less the top padding.
				EmptyListHolder holder2 = (EmptyListHolder) holder;
				int w = parentView.getMeasuredWidth();
				int h = parentView.getMeasuredHeight();
				if (parentView instanceof ListView) {
					h -= ((ListView) parentView).getListPaddingTop();
				}
				holder2.itemView.setMinimumHeight(h);
				holder2.itemView.setMinimumWidth(w);
				break;
			}
			case 7: { // forum note
				ForumNoteHolder holder2 = (ForumNoteHolder) holder;
				holder2.closeButton.setOnClickListener(hideNoteListener);
				// Stores the holder on the button so HideNoteClickListener can animate the whole
				// cell, not just the button.
				holder2.closeButton.setTag(ViewIds.tag_id_parent_view_container, holder2);
				break;
			}
		}
	}

	@Override
	protected final void bindView(BaseHolder holder, CellItem item, int position,
			ViewGroup parentView) {
		
		switch (item.viewType) {
			case 1: { // outbox post
				MainListBinder.bindOutboxCaption((OutboxEntryHolder) holder, (DBOutboxPost) item.data);
				break;
			}
			case 2: { // post comment
				MainListBinder.bindPostCommentCaption((OutboxEntryHolder) holder, (DBPostComment) item.data);
				break;
			}
			case 3: { // news comment
				MainListBinder.bindNewsCommentCaption((OutboxEntryHolder) holder, (DBNewsComment) item.data);
				break;
			}
			case 4: { // forum entry
				MainListBinder.bindOutboxForumCaption((OutboxEntryHolder) holder, (DBOutboxForum) item.data);
				break;
			}
			case 5: { // outbox message
				// extras[0] must be the DBUser for the message; UserClickListener reads the same
				// slot.
				MainListBinder.bindMessageCaption((OutboxEntryHolder) holder, 
						(DBMessage) item.data, (DBUser) item.extras[0]);
				break;
			}
			case 6: { // empty list
				if (item.data != null) {
					EmptyListHolder holder2 = (EmptyListHolder) holder;
					// A null data value leaves the placeholder's existing text.
					holder2.emptyView.setText((Integer) item.data);
				}
				break;
			}
			case 7: { // forum note
				((ForumNoteHolder) holder).message.setText((Integer) item.data);
				break;
			}
		}
	}
}
