/*
 * Hosts the news screen as child fragments: a news list first, then a web view of one item's HTML
 * when the list delivers a selection through NewsCallback. It keeps the action bar title and the
 * up arrow in step with the child back stack.
 */
package com.cyvitia.core.activity.main.news;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.cyvitia.core.StringResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.activity.main.more.FragmentNewsList;
import com.cyvitia.core.activity.main.more.NewsCallback;
import com.cyvitia.core.datatype.dbmodel.DBNews;
import com.cyvitia.core.fragment.BaseFragment;
import com.cyvitia.core.fragment.FragmentHelper;
import com.cyvitia.core.fragment.FragmentWebView;

public class NewsHostFragment extends BaseFragment implements NewsCallback {

    @Override
    public void onStart() {
        super.onStart();
        FragmentManager fm = getChildFragmentManager();
        AppCompatActivity act = (AppCompatActivity) getActivity();
        // Up is shown only when more than one child entry exists, the list being the first.
        FragmentHelper.setHomeUpEnabled(act, fm.getBackStackEntryCount() > 1);
        act.getSupportActionBar().setTitle(StringResources.title_news);
    }

    @Override
    public final boolean canDismiss() {
        FragmentManager fm = getChildFragmentManager();
        // Going back to the news list, which shows no up navigation
        if (fm.getBackStackEntryCount() == 2) {
            AppCompatActivity act = (AppCompatActivity) getActivity();
            FragmentHelper.setHomeUpEnabled(act,false);
        }
        return super.canDismiss();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Added only on a fresh start, since after recreation the child fragment manager restores
        // its own fragments. The tag lookup guards against adding a second list.
        if (savedInstanceState == null) {
            FragmentManager fm = getChildFragmentManager();
            Fragment fragment = fm.findFragmentByTag(":fragment_news_list");
            if (fragment == null) {
                fragment = new FragmentNewsList();
                fragment.setArguments(FragmentNewsList.buildArgs());
                // Adding the list to the back stack as "Home" makes it the first entry counted in
                // onStart and canDismiss.
                fm.beginTransaction()
                        .add(ViewIds.container_fragments, fragment, ":fragment_news_list")
                        .addToBackStack("Home")
                        .commit();
            }
        }
    }

    @Override
    public final void deliver(DBNews news) {
        FragmentWebView web = new FragmentWebView();
        web.setArguments(FragmentWebView.newHtmlArgs(news.html));
        // Up is enabled before the swap because the details view sits a level below the list.
        FragmentHelper.setHomeUpEnabled((AppCompatActivity) getActivity(), true);
        replaceChildFragment(web, ViewIds.container_fragments, ":fragment_news_details", null);
    }
}
