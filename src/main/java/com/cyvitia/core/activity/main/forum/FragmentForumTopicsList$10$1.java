package com.cyvitia.core.activity.main.forum;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

    /**
     * Moves the list's top offset along with the search container as it grows.
     */
    final class FragmentForumTopicsList$10$1 implements AnimatorUpdateListener
    {
        final FragmentForumTopicsList$10 outer;

        public void onAnimationUpdate(ValueAnimator animation)
        {
            int searchContainerHeight = ((Integer)animation.getAnimatedValue()).intValue();
            outer.fragment.setOffset(searchContainerHeight);
        }

            FragmentForumTopicsList$10$1(FragmentForumTopicsList$10 forumtopicslist1)
            {
                outer = forumtopicslist1;
            }
    }
