package com.cyvitia.core.activity.main.forum;

import com.b.a.x;
import com.b.a.z;

final class FragmentForumTopicsList$8
    implements z
{
    final FragmentForumTopicsList fragment;

    public void a(x animation)
    {
        int searchContainerHeight = ((Integer)animation.g()).intValue();
        fragment.setTopOffset(searchContainerHeight);
    }

    FragmentForumTopicsList$8(FragmentForumTopicsList forumtopicslist)
    {
        fragment = forumtopicslist;
    }
}
