package com.cyvitia.core.fragment;

import android.view.View;
import android.widget.ListView;

import com.cyvitia.core.ViewIds;
import com.cyvitia.core.view.CustomSwipeRefreshLayout;

/**
 * Views of a list fragment layout: the list, the swipe refresh layout around it (null in layouts
 * without one), and the progress and list containers that ListFragment shows in turn.
 */
public final class ListFragmentHolder {

	public final CustomSwipeRefreshLayout swipeRefresh;
	public final ListView list;
	public final View mProgressContainer;
	public final View mListContainer;

	/**
	 * Each view is looked up once. An id missing from root gives null, and a view of another type
	 * makes its cast throw.
	 */
	public ListFragmentHolder(final View root) {
		swipeRefresh = (CustomSwipeRefreshLayout) root.findViewById(ViewIds.internal_swipe_container);
		list = (ListView) root.findViewById(android.R.id.list);
		mProgressContainer = root.findViewById(ViewIds.internal_progress_container_id);
		mListContainer = root.findViewById(ViewIds.internal_list_container_id);
	}
}
