package com.cyvitia.core.fragment;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;

import com.nineoldandroids.view.ViewHelper;
import com.cyvitia.core.DimenResIds;
import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.view.SlidingTabLayout;

/**
 * This fragment implements a ViewPager with sliding tabs that may be hidden while scrolling.
 */
public abstract class FragmentTabs extends BaseFragment {

    /**
     * Keys in stateBundle. onDestroyView() writes them and setupTabs() reads them, so the tab
     * state survives view recreation.
     */
    private static final String TAG = FragmentTabs.class.getName();

    private static final String TOP_PADDING_KEY = TAG + ":top_padding";

    private static final String TABS_HIDDEN_KEY = TAG + ":tabs_hidden";

    public SlidingTabLayout tabLayout;
    public ViewPager viewPager;

    /**
     * Non-null only while an animation set up in animateTabs() runs.
     * TabAnimatorListener.finishAnimation() resets it to null.
     */
    com.nineoldandroids.view.ViewPropertyAnimator tabAnimator;
    boolean tabsHidden;
    int topPadding;

    // listener registered at the pages for scroll changes
    ScrollCallback pageListener = new TabSlideListener(this);

    /**
     * Method that animates the tab layout out of or into view, cancelling a running animation.
     */
    final void animateTabs(final BaseListFragment2 listFragment, final boolean hidden) {
        // Acts only while resumed and only when the hidden state changes, so repeated scroll
        // events with the same state do nothing. Hiding moves the tabs up by their bottom edge and
        // sets the list offset to 0. Showing moves them back to 0 and sets the offset to the tab
        // height. tabsHidden changes at once, before the animation runs.
        if (this.isResumed()) {
            final SlidingTabLayout tabLayout = this.tabLayout;
            if ((this.tabsHidden != hidden) && (tabLayout != null)) {
                final float scrollY;
                final int topPadding;
                this.tabsHidden = hidden;
                if (hidden) {
                    scrollY = -tabLayout.getBottom();
                    topPadding = 0;
                } else {
                    scrollY = 0;
                    topPadding = (int) this.getResources().getDimension(DimenResIds.sliding_tabs_height);
                }
                this.topPadding = topPadding;
                if (this.tabAnimator != null) {
                    this.tabAnimator.cancel();
                }
                final com.nineoldandroids.view.ViewPropertyAnimator as = com.nineoldandroids.view.ViewPropertyAnimator.animate(tabLayout).
                        translationY( scrollY).
                        setDuration( this.getResources().getInteger(android.R.integer.config_mediumAnimTime)).
                        setInterpolator( new DecelerateInterpolator()).
                        setListener(new TabAnimatorListener(this, hidden));
                // The list offset changes at once; only the tabs are animated.
                listFragment.setOffset( topPadding);
                this.tabAnimator = as;
                as.start();
            }
        }
    }

    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        final ViewGroup rootView = (ViewGroup) inflater.inflate(LayoutResources.fragment_tabbed_container, container, false);
        this.setupTabs(rootView);
        return rootView;
    }

    /**
     * Method that sets up the view's tabs, called when tabs are recreated.
     *
     * @param rootView The root view created by onCreateView.
     */
    public final void setupTabs( final ViewGroup rootView) {
        this.tabLayout = (SlidingTabLayout) rootView.findViewById(ViewIds.sliding_tabs);
        final TabPagerAdapter2 adapter = new TabPagerAdapter2(this, this.getChildFragmentManager());
        rootView.getContext();
        this.setPagerAdapter(adapter);

        // Setting ViewPager for the SlidingTabsLayout
        this.viewPager = (ViewPager) rootView.findViewById(ViewIds.viewpager);
        this.viewPager.setAdapter(adapter);

        // Attaching the ViewPager to the SlidingTabsLayout
        this.tabLayout.setViewPager(this.viewPager);

        this.tabLayout.setId(ViewIds.event_details_tab_layout);

        // Saved values win. Without a saved padding, the tabs start shown at full height.
        if (this.stateBundle.containsKey(TOP_PADDING_KEY)) {
            this.topPadding = this.stateBundle.getInt(TOP_PADDING_KEY);
        } else {
            this.topPadding = (int) this.getResources().getDimension(DimenResIds.sliding_tabs_height);
            this.tabsHidden = false;
        }
        if (this.stateBundle.containsKey(TABS_HIDDEN_KEY)) {
            this.tabsHidden = this.stateBundle.getBoolean(TABS_HIDDEN_KEY);
        }
        // A saved hidden state is applied without animation, and the tabs are set GONE.
        if (this.tabsHidden) {
            int shiftPx = (int) this.getResources().getDimension(DimenResIds.sliding_tabs_height);
            ViewHelper.setTranslationY(this.tabLayout, -shiftPx);
            this.tabLayout.setVisibility(View.GONE);
        }
        // register to page change listener for detecting if fragment should hide tabs due to scrolling
        this.tabLayout.setOnPageChangeListener(new TabPageChangeListener(this));

        final Bundle arguments = this.getArguments();
        // arg_tab_id selects the first page shown. An index not below the page count is ignored.
        if ((arguments != null) && (arguments.containsKey("arg_tab_id"))) {
            final int index = arguments.getInt("arg_tab_id");
            if (adapter.getCount() > index) {
                this.viewPager.setCurrentItem(index);
            }
        }
    }

    @Override
    public void onDestroyView() {
        // Stored before the views are dropped, so setupTabs() can restore them and BaseFragment2
        // keeps them with the instance state.
        this.stateBundle.putInt( TOP_PADDING_KEY, this.topPadding);
        this.stateBundle.putBoolean( TABS_HIDDEN_KEY, this.tabsHidden);
        // deregister from fragments
        final TabPagerAdapter2 adapter = (TabPagerAdapter2) this.viewPager.getAdapter();
        // The listener is removed from every cached page, because it dereferences viewPager, which
        // is set to null below.
        for (int i = 0; i < adapter.getCount(); i++) {
            final Fragment fragment = adapter.getCachedFragment(i);
            if ( ScrollTouchHost.class.isInstance( fragment)) {
                ((ScrollTouchHost) fragment).removeScrollListener( adapter.owner.pageListener);
            }
        }
        this.tabLayout = null;
        this.viewPager = null;
        super.onDestroyView();
    }

    /**
     * Method thats sets the adapter for setting up the tabs. This way the fragment may modify the tabs before any tab
     * is shown.
     *
     * @param adapter The adapter to set for supplying pages.
     */
    protected abstract void setPagerAdapter(TabPagerAdapter adapter);
}
