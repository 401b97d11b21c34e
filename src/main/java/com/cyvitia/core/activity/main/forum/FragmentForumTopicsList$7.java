package com.cyvitia.core.activity.main.forum;

import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

/**
 * Shrinks the category chip; once its height reaches 0 the chip is removed, and the filter area is
 * hidden when empty.
 */
final class FragmentForumTopicsList$7 implements AnimatorUpdateListener
{
    final FragmentForumTopicsList fragment;
    final ViewGroup group;
    final SearchHolder viewHolder;

    public void onAnimationUpdate(ValueAnimator animation)
    {
        android.view.ViewGroup.LayoutParams layoutParams = group.getLayoutParams();
        layoutParams.height = ((Integer)animation.getAnimatedValue()).intValue();
        // At height 0 the chip is removed instead of being given a zero height.
        if(layoutParams.height == 0)
        {
            viewHolder.filtersContainer.removeView(group);
            if(viewHolder.filtersContainer.getChildCount() == 0)
                viewHolder.filtersContainer.setVisibility(8);
        } else
        {
            group.setLayoutParams(layoutParams);
        }
    }

    FragmentForumTopicsList$7(FragmentForumTopicsList forumtopicslist, ViewGroup viewgroup, SearchHolder viewholder)
    {
        fragment = forumtopicslist;
        group = viewgroup;
        viewHolder = viewholder;
    }
}
