package com.cyvitia.core.activity.main.forum;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

final class FragmentForumTopicsList$8
    implements AnimatorUpdateListener
{
    final FragmentForumTopicsList fragment;

    public void onAnimationUpdate(ValueAnimator animation)
    {
        int searchContainerHeight = ((Integer)animation.getAnimatedValue()).intValue();
        fragment.setOffset(searchContainerHeight);
    }

    FragmentForumTopicsList$8(FragmentForumTopicsList forumtopicslist)
    {
        fragment = forumtopicslist;
    }
}
