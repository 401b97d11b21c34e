/*
 * When another tab page is selected, shows or hides the owner's tabs to match that page's list:
 * hidden if it is scrolled past its first item, shown otherwise. Only BaseListFragment2 pages with
 * a list view take part.
 */
package com.cyvitia.core.fragment;

import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;

final class TabPageChangeListener implements ViewPager.OnPageChangeListener {

    final FragmentTabs owner;

    TabPageChangeListener( FragmentTabs owner) {
        this.owner = owner;
    }

    @Override
    public final void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    @Override
    public final void onPageSelected(int position) {
        // Page selections made before resume are ignored.
        if (this.owner.isResumed()) {
            final Fragment selected = ((TabPagerAdapter) this.owner.viewPager.getAdapter()).getCachedFragment(position);
            if (selected instanceof BaseListFragment2) {
                final ListView listView = ((BaseListFragment2) selected).getListView();
                if (listView != null) {
                    // Example: a first visible position of 3 hides the tabs, and 0 shows them.
                    this.owner.animateTabs((BaseListFragment2) selected, listView.getFirstVisiblePosition() > 0);
                }
            }
        }
    }

    @Override
    public final void onPageScrollStateChanged(int state) {
    }
};
