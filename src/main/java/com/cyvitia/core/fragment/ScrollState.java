/*
 * Per-fragment scroll state: the top offset and the scroll and touch callbacks. Its two forwarders
 * are set on the list view and pass each event to every registered callback. The fields are
 * package-private so the owning fragment reads and changes them directly.
 */
package com.cyvitia.core.fragment;

import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

public final class ScrollState<T extends Fragment>
{
	/**
	 * Top padding in pixels, written by the host's setOffset methods.
	 */
	int offset = 0;

	final T fragment;


	/**
	 * Backed by a WeakHashMap, so a callback no longer referenced elsewhere drops out without
	 * removal.
	 */
	Set<ScrollCallback> scrollListeners = Collections.newSetFromMap(new WeakHashMap<ScrollCallback, Boolean>());

	AbsListView.OnScrollListener scrollForwarder = new AbsListView.OnScrollListener()
	{

		@Override
		public void onScrollStateChanged(final AbsListView view, final int scrollState)
		{
		}


		@Override
		public void onScroll(final AbsListView view, final int firstVisibleItem, final int visibleItemCount, final int totalItemCount)
		{
			// Only the first visible item and the visible count are passed on; the total count is
			// dropped.
			for (final ScrollCallback scroll : scrollListeners)
			{
				if (scroll != null)
				{
					scroll.onScrolled(fragment, firstVisibleItem, visibleItemCount);
				}
			}
		}
	};


	Set<TouchCallback> touchListeners = Collections.newSetFromMap(new WeakHashMap<TouchCallback, Boolean>());

	View.OnTouchListener touchForwarder = new View.OnTouchListener()
	{
		@Override
			public boolean onTouch(final View v, final MotionEvent event)
		{
			for (final TouchCallback touch : touchListeners)
			{
				if (touch != null)
				{
					touch.onTouch(fragment, v, event);
				}
			}
			// Callback return values are ignored; returning false lets the list handle the touch
			// as usual.
			return false;
		}
	};

	public ScrollState(final T fragment)
	{
		this.fragment = fragment;
	}

}
