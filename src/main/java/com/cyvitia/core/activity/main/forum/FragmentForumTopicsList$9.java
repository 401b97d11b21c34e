package com.cyvitia.core.activity.main.forum;

import android.view.View;

/**
 * The chip's close button clears the category filter and reloads.
 */
final class FragmentForumTopicsList$9 implements View.OnClickListener
{

    final FragmentForumTopicsList fragment;

    public void onClick(View v)
    {
        // -1 equals ListView.INVALID_POSITION, which means no category.
        fragment.selectedCategoryIndex = -1;
        fragment.showCategoryFilter(fragment.views, fragment.categories, fragment.selectedCategoryIndex);
        fragment.setListShownNoAnimation(false);
        fragment.reloadIfResumed();
    }

    FragmentForumTopicsList$9(FragmentForumTopicsList forumtopicslist)
    {
        fragment = forumtopicslist;
    }
}
