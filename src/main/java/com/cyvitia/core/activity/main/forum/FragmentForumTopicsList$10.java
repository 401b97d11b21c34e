package com.cyvitia.core.activity.main.forum;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import com.b.a.r;
import com.b.a.x;
import com.cyvitia.core.util.ViewAnimUtils;

/**
 * Runs once, after the new category chip has been measured, to grow the chip and the search
 * container.
 */
final class FragmentForumTopicsList$10 implements ViewTreeObserver.OnPreDrawListener
{
    final FragmentForumTopicsList fragment;
    final SearchHolder viewHolder;
    final int startHeight;
    final ViewGroup group;

    public boolean onPreDraw()
    {
        // Removed first, because pre-draw fires on every frame.
        viewHolder.filtersContainer.getViewTreeObserver().removeOnPreDrawListener(this);
        int newHeight = viewHolder.searchContainer.getMeasuredHeight();
        x sizeAnim = x.b(startHeight, newHeight);
        sizeAnim.a(new FragmentForumTopicsList$10$1(this));
        int duration = fragment.getResources().getInteger(android.R.integer.config_mediumAnimTime);
        com.b.a.d animations = (new com.b.a.d()).b(duration);
        animations.a(new DecelerateInterpolator());
        com.b.a.a heightAnim = ViewAnimUtils.createHeightAnimator(group, 0, group.getMeasuredHeight());
        r alpha = r.a(group, "alpha", new float[] {
            0.0F, 1.0F
        });
        animations.a(heightAnim, alpha, sizeAnim);
        animations.a();
        // Returns false to skip this frame, so the chip is never drawn at full size before the
        // animation starts.
        return false;
    }

        FragmentForumTopicsList$10(FragmentForumTopicsList forumtopicslist, SearchHolder viewholder, int height, ViewGroup viewgroup)
        {
        fragment = forumtopicslist;
        viewHolder = viewholder;
        startHeight = height;
        group = viewgroup;
    }

}
