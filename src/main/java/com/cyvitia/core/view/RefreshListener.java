package com.cyvitia.core.view;

import android.support.v4.widget.SwipeRefreshLayout;

/**
 * Pull-to-refresh callback of the list screens; it is handed to the swipe refresh layout of the
 * list.
 */
public interface RefreshListener extends SwipeRefreshLayout.OnRefreshListener {

	/**
	 * Called when the user pulls the list down far enough to ask for fresh content.
	 */
	@Override
	void onRefresh();
}
