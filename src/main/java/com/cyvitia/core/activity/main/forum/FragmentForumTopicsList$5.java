package com.cyvitia.core.activity.main.forum;

import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

/**
 * Search bar listener: clearing the text reloads at once, while a submitted query reloads and
 * hides the keyboard.
 */
final class FragmentForumTopicsList$5 implements SearchView.OnQueryTextListener
{
    final FragmentForumTopicsList fragment;

    public boolean onQueryTextChange(String newText)
    {
        // Returns false for non-empty text changes, so typing does not trigger a search.
        boolean handled = false;
        // Reload the topics when the search text is cleared
        if(TextUtils.isEmpty(newText))
        {
            fragment.reloadIfResumed();
            handled = true;
        }
        return handled;
    }

    public boolean onQueryTextSubmit(String query)
    {
        fragment.reloadIfResumed();
        InputMethodManager inputManager = (InputMethodManager)fragment.getActivity().getSystemService("input_method");
        inputManager.hideSoftInputFromWindow(fragment.views.searchView.getWindowToken(), 0);
        // Query handled here
        return true;
    }

    FragmentForumTopicsList$5(FragmentForumTopicsList forumtopicslist)
    {
        fragment = forumtopicslist;
    }
}
