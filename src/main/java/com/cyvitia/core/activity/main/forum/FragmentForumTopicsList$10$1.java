package com.cyvitia.core.activity.main.forum;

import com.b.a.x;
import com.b.a.z;

    /**
     * Moves the list's top offset along with the search container as it grows.
     */
    final class FragmentForumTopicsList$10$1 implements z
    {
        final FragmentForumTopicsList$10 outer;

        public void a(x animation)
        {
            int searchContainerHeight = ((Integer)animation.g()).intValue();
            outer.fragment.setTopOffset(searchContainerHeight);
        }

            FragmentForumTopicsList$10$1(FragmentForumTopicsList$10 forumtopicslist1)
            {
                outer = forumtopicslist1;
            }
    }
