/*
 * Builds the startup login screen as a swipeable pager: a login page, then three information
 * pages, with a circle indicator marking the current page. All wiring happens in onCreateView, so
 * the adapter, pager and indicator fields are rebuilt each time the view is inflated.
 */
package com.cyvitia.core.activity.startup;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.cyvitia.core.DrawableIds;
import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.StringResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.fragment.AboutFragment;
import com.cyvitia.core.fragment.TabPagerAdapter;
import com.viewpagerindicator.CirclePageIndicator;
import com.viewpagerindicator.PageIndicator;

public final class LoginContainerFragment extends Fragment
{
    private PageIndicator
        indicator;
    private ViewPager
        pager;
    private TabPagerAdapter
        pagerAdapter;
    
    public LoginContainerFragment()
    {
    }
    
    @Override
    public final View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        final View
            view = inflater.inflate(LayoutResources.fragment_login_container, container, false);
        
        // The adapter uses the child fragment manager, so this fragment owns the pages rather than
        // the activity. Pages keep the order of the addPage calls, which puts FragmentLogin at
        // position 0.
        pagerAdapter = new TabPagerAdapter(getChildFragmentManager());
        pagerAdapter.addPage(FragmentLogin.class, null, null);
        pagerAdapter.addPage(AboutFragment.class, AboutFragment.createArguments(DrawableIds.ic_about, StringResources.about_title, StringResources.about_description), null);
        pagerAdapter.addPage(AboutFragment.class, AboutFragment.createArguments(DrawableIds.ic_about_1, StringResources.about_title_1, StringResources.about_description_1), null);
        pagerAdapter.addPage(AboutFragment.class, AboutFragment.createArguments(DrawableIds.ic_about_2, StringResources.about_title_2, StringResources.about_description_2), null);
        // The adapter is set before the indicator is bound below, because the indicator takes its
        // pages from the pager.
        pager = (ViewPager)view.findViewById(ViewIds.pager);
        pager.setAdapter(pagerAdapter);
        
        // The found view is cast to CirclePageIndicator, so the layout must hold that widget at
        // this id or the cast throws.
        indicator = (CirclePageIndicator)view.findViewById(ViewIds.indicator);
        indicator.setViewPager(pager);
        
        return view;
    }
}
