package com.cyvitia.core.view;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Row of tabs above a ViewPager, one per page, titled with the page titles. Tapping a tab shows
 * its page; paging marks the tab of the shown page as selected and scrolls it into view.
 */
public class SlidingTabLayout extends HorizontalScrollView {

	/**
	 * Layout inflated for each tab and the id of the TextView in it that takes the title; with no
	 * layout, each tab is a plain TextView. Set them before setViewPager().
	 */
	public int tabViewLayoutId;
	/**
	 * Must be the id of a TextView inside the tabViewLayoutId layout.
	 */
	public int tabViewTextViewId;

	private final LinearLayout tabStrip;
	private ViewPager viewPager;
	private ViewPager.OnPageChangeListener pageChangeListener;

	public SlidingTabLayout(final Context context) {
		this(context, null);
	}

	public SlidingTabLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		setHorizontalScrollBarEnabled(false);
		// Few tabs share the full width; many tabs scroll.
		setFillViewport(true);
		tabStrip = new LinearLayout(context);
		addView(tabStrip, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
	}

	/**
	 * The listener is told of the pager's page changes after the tabs have followed them.
	 */
	public void setOnPageChangeListener(final ViewPager.OnPageChangeListener listener) {
		// Only one listener is kept; a new one replaces the old.
		pageChangeListener = listener;
	}

	/**
	 * Builds the tabs from the pager's adapter, which must be set already.
	 */
	public void setViewPager(final ViewPager pager) {
		// Old tabs go first, so calling this again rebuilds the strip instead of adding to it.
		tabStrip.removeAllViews();
		viewPager = pager;
		if (pager != null) {
			pager.addOnPageChangeListener(new PageListener());
			// The adapter must be set on the pager before this call; its count is read below.
			final PagerAdapter adapter = pager.getAdapter();
			final LayoutInflater inflater = LayoutInflater.from(getContext());
			for (int i = 0; i < adapter.getCount(); i++) {
				final View tab;
				final TextView title;
				if (tabViewLayoutId != 0) {
					// Inflated against the strip but not attached; the weighted params given to
					// addView below take its place.
					tab = inflater.inflate(tabViewLayoutId, tabStrip, false);
					title = (TextView) tab.findViewById(tabViewTextViewId);
				} else {
					// 12dp of padding: at density 1.5 that is 18px on each side.
					final int padding = (int) (12 * getResources().getDisplayMetrics().density);
					title = new TextView(getContext());
					title.setGravity(Gravity.CENTER);
					title.setPadding(padding, padding, padding, padding);
					tab = title;
				}
				title.setText(adapter.getPageTitle(i));
				tab.setOnClickListener(new TabClickListener(i));
				// Width 0 and weight 1 share the strip's width equally among the tabs.
				tabStrip.addView(tab, new LinearLayout.LayoutParams(0, LayoutParams.MATCH_PARENT, 1f));
			}
			// No page change fires for the page already shown, so its tab is marked here.
			selectTab(pager.getCurrentItem());
		}
	}

	private void selectTab(final int position) {
		for (int i = 0; i < tabStrip.getChildCount(); i++) {
			final View tab = tabStrip.getChildAt(i);
			tab.setSelected(i == position);
			// Tabs of pages not shown are dimmed, so the selection shows without a selector.
			tab.setAlpha((i == position) ? 1f : 0.6f);
		}
		// Null when position is past the last tab, as with an empty adapter.
		final View selected = tabStrip.getChildAt(position);
		if (selected != null) {
			// Centres the tab: a 100px tab at left 300 in a 400px view scrolls to 300 - 150 = 150.
			smoothScrollTo(selected.getLeft() - ((getWidth() - selected.getWidth()) / 2), 0);
		}
	}

	private final class TabClickListener implements View.OnClickListener {
		private final int position;

		TabClickListener(final int position) {
			this.position = position;
		}

		@Override
		public void onClick(final View v) {
			// Only the pager is turned; the tab follows through onPageSelected.
			viewPager.setCurrentItem(position);
		}
	}

	private final class PageListener implements ViewPager.OnPageChangeListener {
		@Override
		public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {
			if (pageChangeListener != null) {
				pageChangeListener.onPageScrolled(position, positionOffset, positionOffsetPixels);
			}
		}

		@Override
		public void onPageSelected(final int position) {
			// The tabs follow before the outside listener is told.
			selectTab(position);
			if (pageChangeListener != null) {
				pageChangeListener.onPageSelected(position);
			}
		}

		@Override
		public void onPageScrollStateChanged(final int state) {
			if (pageChangeListener != null) {
				pageChangeListener.onPageScrollStateChanged(state);
			}
		}
	}
}
