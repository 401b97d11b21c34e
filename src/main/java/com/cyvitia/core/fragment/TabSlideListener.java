/*
 * Receives scroll reports from every registered page but reacts only to the one currently shown,
 * hiding the tabs once its first visible item is past position 0 and showing them at 0.
 */
package com.cyvitia.core.fragment;

import android.support.v4.app.Fragment;

final class TabSlideListener implements ScrollCallback{

    final FragmentTabs owner;

    TabSlideListener( FragmentTabs owner) {
        this.owner = owner;
    }

    @Override
    public final void onScrolled(final Fragment sender, final int firstVisibleItem, final int visibleItemCount) {
        // check if current fragment action
        if (((TabPagerAdapter)this.owner.viewPager.getAdapter()).getCurrentFragment() == sender) {
            if (sender instanceof BaseListFragment2) {
                this.owner.animateTabs( (BaseListFragment2) sender, firstVisibleItem > 0);
            }
        }
    }
};
