package com.cyvitia.core.activity.main.forum;

import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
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
        ValueAnimator sizeAnim = ValueAnimator.ofInt(startHeight, newHeight);
        sizeAnim.addUpdateListener(new FragmentForumTopicsList$10$1(this));
        int duration = fragment.getResources().getInteger(android.R.integer.config_mediumAnimTime);
        com.nineoldandroids.animation.AnimatorSet animations = (new com.nineoldandroids.animation.AnimatorSet()).setDuration(duration);
        animations.setInterpolator(new DecelerateInterpolator());
        com.nineoldandroids.animation.Animator heightAnim = ViewAnimUtils.createHeightAnimator(group, 0, group.getMeasuredHeight());
        ObjectAnimator alpha = ObjectAnimator.ofFloat(group, "alpha", new float[] {
            0.0F, 1.0F
        });
        animations.playTogether(heightAnim, alpha, sizeAnim);
        animations.start();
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
