/*
 * Page adapter of FragmentTabs that hooks each page implementing ScrollTouchHost to the owner's
 * shared pageListener, so scrolling in any page can drive the tab animation. The listener is added
 * when getItem creates a page or when the adapter state is restored, and it is removed when the
 * pager destroys the page.
 */
package com.cyvitia.core.fragment;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.cyvitia.core.DimenResIds;

final class TabPagerAdapter2 extends TabPagerAdapter {

    final FragmentTabs owner;

    public TabPagerAdapter2( FragmentTabs owner, FragmentManager fm) {
        super( fm);
        this.owner = owner;
    }

    @Override
    public final Fragment getItem(final int position) {
        final Fragment res = super.getItem( position);
        if ( ScrollTouchHost.class.isInstance( res)) {
            final ScrollTouchHost tabFragment = (ScrollTouchHost) res;
            tabFragment.addScrollListener(this.owner.pageListener);
            // The offset starts at the tab bar height, the same value animateTabs passes when the
            // tabs are shown.
            tabFragment.setOffset( (int) this.owner.getResources().getDimension(DimenResIds.sliding_tabs_height));
        }
        return res;
    }

    @Override
    public final void destroyItem( ViewGroup container, int position, Object object) {
        // unregister from pager listeners
        if ( ScrollTouchHost.class.isInstance( object)) {
            ((ScrollTouchHost) object).removeScrollListener( this.owner.pageListener);
        }
        super.destroyItem( container, position, object);
    }

    /**
     * Registers the scroll listener at the restored fragments.
     */
    @Override
    public final void restoreState( final Parcelable state, final ClassLoader loader) {
        super.restoreState( state, loader);

        // Registers again on every cached page after the state restore, since those pages may not
        // have come through getItem.
        for( int i = 0; i < this.getCount(); i++) {
            final Fragment fragment = this.getCachedFragment(i);
            if ( ScrollTouchHost.class.isInstance( fragment)) {
                ((ScrollTouchHost) fragment).addScrollListener(this.owner.pageListener);
            }
        }
    }

};
