/*
 * A tab pager adapter for a user profile. It connects each page that is a ScrollTouchHost to the
 * profile's gesture detector and sets its top offset from the detector's padding. It disconnects
 * the page when the page is destroyed. It reconnects the cached pages after state restore, because
 * restored fragments come back from the FragmentManager without passing through getItem.
 */
package com.cyvitia.core.activity.main.profile;

import android.os.Parcelable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.view.ViewGroup;

import com.cyvitia.core.fragment.ScrollTouchHost;
import com.cyvitia.core.fragment.TabPagerAdapter;

final class UserProfilePagerAdapter extends TabPagerAdapter {
	final FragmentUserProfile profile;
	
	public UserProfilePagerAdapter(FragmentUserProfile profile, FragmentManager fm) {
		super(fm);
		this.profile = profile;
	}
	
	@Override
	public final Fragment getItem(int position) {
		Fragment fragment = super.getItem(position);
		// Pages that are not ScrollTouchHost are returned unchanged.
		if (ScrollTouchHost.class.isInstance(fragment)) {
			ScrollTouchHost tmp = (ScrollTouchHost)fragment;
			tmp.addTouchListener(profile.gestureDetector);
			tmp.setOffset(profile.gestureDetector.topPadding);
		}
		return fragment;
	}

	@Override
	public final void destroyItem(ViewGroup container, int position, Object object) {
		// The page is unhooked before the superclass destroys it, so a destroyed page stops
		// sending touches to the detector.
		if (ScrollTouchHost.class.isInstance(object)) {
			((ScrollTouchHost)object).removeTouchListener(profile.gestureDetector);
		}
		super.destroyItem(container, position, object);
	}
	
	@Override
	public final void restoreState(Parcelable state, ClassLoader loader) {
		super.restoreState(state, loader);
		// Every cached page is wired again in the same way as in getItem.
		for (int i = 0; i < getCount(); ++i) {
			Fragment fragment = getCachedFragment(i);
			if (ScrollTouchHost.class.isInstance(fragment)) {
				ScrollTouchHost tmp = (ScrollTouchHost)fragment;
				tmp.addTouchListener(profile.gestureDetector);
				tmp.setOffset(profile.gestureDetector.topPadding);
			}
		}
	}
}
