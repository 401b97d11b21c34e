package com.cyvitia.core.activity.main.forum;

import android.view.View;
import android.view.ViewTreeObserver;

import com.cyvitia.core.util.ViewAnimUtils;

/**
 * Runs once, after the first layout, when the search bar height is known.
 */
final class FragmentForumTopicsList$3 implements ViewTreeObserver.OnGlobalLayoutListener
{
    final FragmentForumTopicsList fragment;

    public void onGlobalLayout()
    {
        View view = fragment.getView();
        if(view != null)
        {
            // Remove this listener so it doesn't trigger again
            ViewAnimUtils.removeLayoutListener(view, this);

            // Perform initial view config
            fragment.addScrollListener(fragment.scrollListener);
            // The list is pushed down by the search bar's height so the first row is not covered.
            fragment.setOffset(fragment.views.searchContainer.getMeasuredHeight());
        }
    }

    FragmentForumTopicsList$3(FragmentForumTopicsList forumtopicslist)
    {
        fragment = forumtopicslist;
    }
}
