package com.cyvitia.core.activity.main.forum;

import android.view.View;

import com.cyvitia.core.StringResources2;
import com.cyvitia.core.fragment.AppDialogFragment;

/**
 * Opens the category picker, with "all categories" first; does nothing until categories have
 * loaded.
 */
final class FragmentForumTopicsList$4 implements View.OnClickListener
{

    final FragmentForumTopicsList fragment;

    public void onClick(View v)
    {
        if(fragment.categories != null)
        {
            CharSequence labels[] = new CharSequence[1 + fragment.categories.size()];
            labels[0] = fragment.getString(StringResources2.all_categories);
            for(int i = 0; i < fragment.categories.size(); i++)
                labels[i + 1] = fragment.categories.get(i).name;

            // The selected index is shifted by one to match the label array; -1 selects "all
            // categories".
            AppDialogFragment.newSingleChoiceDialog(fragment.getResources(), FragmentForumTopicsList$DIALOGUE_ID.FragmentCategorySelect, StringResources2.choose_forum_category, labels, 1 + fragment.selectedCategoryIndex)
                    .show(fragment.getChildFragmentManager(), "categories_dialogue");
        }
    }

    FragmentForumTopicsList$4(FragmentForumTopicsList forumtopicslist)
    {
        fragment = forumtopicslist;
    }
}
