/*
 * Supplies the notification list's rows, keyed by view type: 1 is a notification entry, 2 is the
 * empty-list placeholder and 3 is the working indicator. initView wires listeners and sizing, and
 * bindView fills content and can ask the fragment to refresh.
 */
package com.cyvitia.core.activity.main.inbox;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.cyvitia.core.activity.main.MainFeedAdapter;
import com.cyvitia.core.activity.main.MainListBinder;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.adapter.SortedCellAdapter;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.ImageLoader;
import com.cyvitia.core.cell.BaseHolder;
import com.cyvitia.core.cell.EmptyListHolder;
import com.cyvitia.core.cell.NotificationEntryHolder;
import com.cyvitia.core.cell.ViewHolderFactory;
import com.cyvitia.core.datatype.dbmodel.DBNotification;

import java.util.Calendar;
import java.util.Date;
import java.util.SortedMap;

final class NotificationsAdapter extends SortedCellAdapter {

	final FragmentNotifications fragment;

	private final ImageLoader appSettings = Application.getSession();
	/**
	 * A single listener serves every row; it finds its row from the clicked view's position tag.
	 */
	private View.OnClickListener clickListener = new NotificationClickListener(this);
	/**
	 * Captured once, so every row is bound against the same reference time for as long as this
	 * adapter lives.
	 */
	private final Date creationDate = Calendar.getInstance().getTime();

	public NotificationsAdapter(FragmentNotifications fragment, Context ctx, SortedMap<Integer, ViewHolderFactory> items) {
		super(ctx, items);
		this.fragment = fragment;
	}

	@Override
	protected final void initView(BaseHolder holder, CellItem item, int position, ViewGroup parentView) {
		switch (item.viewType) {
			case 1: { // notification entry
				NotificationEntryHolder holder2 = (NotificationEntryHolder) holder;
				holder2.picture.setOnClickListener(clickListener);
				break;
			}
			case 2: { // empty list
				EmptyListHolder holder2 = (EmptyListHolder) holder;
				// Sizes the placeholder to fill the list, minus its top padding: a 1080x1600 list
				// with 48 top padding gives a minimum of 1080x1552.
				int w = parentView.getMeasuredWidth();
				int h = parentView.getMeasuredHeight();
				if (parentView instanceof ListView) {
					h -= ((ListView) parentView).getListPaddingTop();
				}
				holder2.itemView.setMinimumHeight(h);
				holder2.itemView.setMinimumWidth(w);
				break;
			}
		}
	}

	@Override
	protected final void bindView(BaseHolder holder, CellItem item, int position,
			ViewGroup parentView) {

		switch (item.viewType) {
			case 1: { // notification entry
				NotificationEntryHolder targetHolder = (NotificationEntryHolder) holder;
				MainListBinder.bindNotification(
						(DBNotification) item.data, creationDate, targetHolder);
				break;
			}
			case 2: { // empty list
				if (item.data != null) {
					EmptyListHolder holder2 = (EmptyListHolder) holder;
					// Here data is a string resource id; when it is null, the current text is
					// kept.
					holder2.emptyView.setText((Integer) item.data);
				}
				break;
			}
			case 3: { // working indicator
				// Here data is a Boolean state; null means loading has not started yet, so showing
				// the indicator asks the fragment to refresh.
				MainFeedAdapter.fadeIn(this, holder, item, (Boolean) item.data);
				if (item.data == null) {
					fragment.refresh();
				}
				break;
			}
		}
	}
}
