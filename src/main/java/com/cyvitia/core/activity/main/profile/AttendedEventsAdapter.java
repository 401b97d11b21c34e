/*
 * Extends the shared event list adapter for a list of attended events. After the parent class sets
 * up each cell, it hides the attendance control on footer holders (view type 28) and card holders
 * (view type 29), so no item in this list offers that control.
 */
package com.cyvitia.core.activity.main.profile;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import com.cyvitia.core.activity.main.events.EventAdapter;
import com.cyvitia.core.adapter.CellItem;
import com.cyvitia.core.cell.BaseHolder;
import com.cyvitia.core.cell.EventCardViewHolder;
import com.cyvitia.core.cell.EventFooterViewHolder;
import com.cyvitia.core.cell.ViewHolderFactory;

import java.util.SortedMap;

final class AttendedEventsAdapter extends EventAdapter {

	final FragmentAttendedEvents events;
	public AttendedEventsAdapter(FragmentAttendedEvents fragment,
			Context context, SortedMap<Integer, ViewHolderFactory> factories) {
		super(fragment, context, factories);
		this.events = fragment;
	}

	@Override
	protected final void initView(BaseHolder convertView, CellItem cellItem,
			int position, ViewGroup parent) {
		// Parent setup runs first. View types other than 28 and 29 get only that setup and pass
		// through the switch untouched.
		super.initView(convertView, cellItem, position, parent);
		// hide the marked attended button
		switch(cellItem.viewType) {
		case 28:
			EventFooterViewHolder row = (EventFooterViewHolder)convertView;
			row.attendedView.setVisibility(
					View.GONE);
			break;
		case 29:
			EventCardViewHolder card = (EventCardViewHolder)convertView;
			card.attendanceView.setVisibility(View.GONE);
			break;
		}
	}
}
