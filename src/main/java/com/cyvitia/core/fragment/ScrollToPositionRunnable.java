/*
 * Selects a list position when run.
 */
package com.cyvitia.core.fragment;

import android.widget.AbsListView;

final class ScrollToPositionRunnable implements Runnable
{
	
	final ScrollState scrollState;
	final AbsListView view;
	final int position;
	
	ScrollToPositionRunnable(final ScrollState scrollState, final AbsListView view, final int position)
	{
		this.scrollState = scrollState;
		this.view = view;
		this.position = position;
	}
	
	
	@Override
	public final void run()
	{
		// Posting this runnable delays the selection to a later pass of the view's message queue.
		this.view.setSelection(position);
	}
}
