package com.cyvitia.core.activity.main.forum;

import android.support.v4.app.Fragment;

import com.cyvitia.core.fragment.ScrollCallback;
import com.cyvitia.core.util.ViewAnimUtils;

/**
 * Shows the search bar when scrolling up and hides it when scrolling down, comparing the first
 * visible item against the last one seen.
 */
final class FragmentForumTopicsList$1 implements ScrollCallback {
    final FragmentForumTopicsList fragment;

    FragmentForumTopicsList$1(FragmentForumTopicsList forumtopicslist) {
        fragment = forumtopicslist;
    }

    // Shows or hides the search bar depending on the scroll direction
    @Override
    public void onScrolled(Fragment sender, int firstVisibleItem, int dy) {
        // Only react to actual scrolling
        if (dy != 0) {
            // The first scroll event only records a baseline position.
            if (fragment.lastScrollPosition < 0) {
                fragment.lastScrollPosition = firstVisibleItem;
            } else if (fragment.lastScrollPosition > firstVisibleItem) {
                ViewAnimUtils.slideInOut(fragment.views.searchContainer, fragment, true);
                fragment.lastScrollPosition = firstVisibleItem;
            } else if (fragment.lastScrollPosition < firstVisibleItem) {
                ViewAnimUtils.slideInOut(fragment.views.searchContainer, fragment, false);
                fragment.lastScrollPosition = firstVisibleItem;
            }
        }
    }
}
