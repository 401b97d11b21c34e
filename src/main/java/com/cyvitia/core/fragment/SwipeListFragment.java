/*
 * List fragment whose layout may hold a swipe-refresh view. Both view-creation paths inflate a
 * layout, wrap it in a new ListFragmentHolder stored in viewHolder, and run configureHolder on it.
 * mProgressBarTop keeps the latest offset, so a holder built later still gets it, while setOffset
 * and setOffsetAndPosition also push it to an existing swipe view before delegating to the
 * superclass.
 */
package com.cyvitia.core.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvitia.core.ColorResources;
import com.cyvitia.core.LayoutResources;

public abstract class SwipeListFragment extends BaseListFragment2 {
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View root = inflater.inflate(LayoutResources.fragment_swipe_listview, container, false);

		// configure the holder object
		viewHolder = new ListFragmentHolder(root);
		configureHolder(viewHolder);

		return root;
	}

	@Override
	protected View createListView(int i, LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Same as onCreateView but with the caller's layout id i; each call replaces viewHolder.
		View root = inflater.inflate(i, container, false);

		// configure the holder object
		viewHolder = new ListFragmentHolder(root);
		configureHolder(viewHolder);

		return root;
	}

	private void configureHolder(ListFragmentHolder holder) {
		// The swipe view is optional, but both containers must be present in every inflated
		// layout, or the setId calls below throw.
		if (holder.swipeRefresh != null) {
			holder.swipeRefresh.setColorScheme(ColorResources.swipe_1,
					ColorResources.swipe_2, ColorResources.swipe_3,
					ColorResources.swipe_4);
			holder.swipeRefresh.setProgressBarTop(mProgressBarTop);
		}

		// Tag these views with the internal progress and list container ids used by ListFragment
		holder.mProgressContainer.setId(0x00ff0002);
		holder.mListContainer.setId(0x00ff0003);
	}

	private int mProgressBarTop = 0;

	@Override
	public final void setOffset(int offset) {
		mProgressBarTop = offset;
		// viewHolder is null until a view is created; in that case the stored offset is applied
		// later by configureHolder.
		if (viewHolder != null && viewHolder.swipeRefresh != null) {
			viewHolder.swipeRefresh.setProgressBarTop(mProgressBarTop);
		}
		super.setOffset(offset);
	}

	@Override
	public final void setOffsetAndPosition(int offset, int position) {
		mProgressBarTop = offset;
		if (viewHolder != null && viewHolder.swipeRefresh != null) {
			viewHolder.swipeRefresh.setProgressBarTop(mProgressBarTop);
		}
		super.setOffsetAndPosition(offset, position);
	}

	public ListFragmentHolder viewHolder;
}
