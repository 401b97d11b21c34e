/*
 * Slides a profile header and a tab strip out of and back into view as the user drags vertically
 * inside the fragments of a ViewPager. Fragments forward their touches through onTouch, which sets
 * the touched view and host for the duration of one event and feeds a GestureDetectorCompat.
 * onDown and onScroll then move the header and tab margins through a three-state machine, and
 * ACTION_UP finishes a partial header scroll with an animation. topPadding records the offset last
 * pushed to the touched ScrollTouchHost, and propagateOffset copies offsets to the adapter's other
 * cached fragments so they stay aligned. The constructor can restore the state and padding from a
 * Bundle under two keys.
 */
package com.cyvitia.core.activity.main.profile;

import android.content.Context;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.ListFragment;
import android.support.v4.view.GestureDetectorCompat;
import android.support.v4.view.ViewPager;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.DecelerateInterpolator;
import android.widget.AbsListView;
import android.widget.ListView;

import com.nineoldandroids.view.ViewHelper;
import com.cyvitia.core.DimenResIds;
import com.cyvitia.core.fragment.ScrollTouchHost;
import com.cyvitia.core.fragment.TabPagerAdapter;
import com.cyvitia.core.fragment.TouchCallback;
import com.cyvitia.core.util.ViewAnimUtils;
import com.cyvitia.core.view.CustomSwipeRefreshLayout;

/**
 * A Utils class for helper functions related to this package.
 */
public final class FragmentProfileUtils {

    /**
     * Receives touches from fragments as a TouchCallback and gestures from its own
     * GestureDetectorCompat. The fields below are shared by the touch path and by the animation
     * listeners, which run later on the UI thread.
     */
    static final class ProfileGestureDetector extends GestureDetector.SimpleOnGestureListener implements TouchCallback {

        /**
         * Chooses what onScroll does with a vertical drag. The enum value is read back from a
         * Bundle with getSerializable in the constructor.
         */
        enum UI_REVEAL_STATE {
            /**
             * Header is shown; vertical scrolls move the header and the tabs.
             */
            InitialHeaderScroll,

            /**
             * Header is hidden; scrolling only shows or hides the tabs.
             */
            ScrollTabs,

            /**
             * Header is being scrolled back into view from the top of the touched view.
             */
            RevealHeaderScroll
        }

        /**
         * Prefix for the Bundle keys, built from the FragmentUserProfile class name rather than
         * from this class.
         */
        private static final String TAG = FragmentUserProfile.class.getName();
        static final String TOP_PADDING_KEY = TAG + ":top_padding";
        static final String UI_STATE_KEY = TAG + ":ui_state";
        /**
         * Receives every event passed to onTouch, and calls back into onDown and onScroll on this
         * same object.
         */
        private final GestureDetectorCompat gestureDetector;
        final View headerView;
        final View tabsView;
        /**
         * Becomes true in onDown. It is cleared on ACTION_UP or at the start of a horizontal
         * swipe, after which onScroll ignores the rest of the gesture.
         */
        boolean tracking;
        final ViewPager viewPager;
        /**
         * Set only while onTouch dispatches one event and reset to null afterwards, so it is valid
         * inside onDown and onScroll but not in animation listeners.
         */
        View touchedView;
        /**
         * Same lifetime as touchedView. It stays null when the forwarding fragment is not a
         * ScrollTouchHost, and applyClampedOffset then skips the padding update.
         */
        ScrollTouchHost scrollHost;
        UI_REVEAL_STATE uiState = UI_REVEAL_STATE.InitialHeaderScroll; // our default
        /**
         * Starts as header height plus tabs height and shrinks as the header and then the tabs
         * leave the screen.
         */
        int topPadding; // offset last applied to the scroll hosts
        /**
         * In the two header states this holds only the latest distanceY, and its sign picks the
         * ACTION_UP animation. In ScrollTabs it accumulates across events, and across gestures
         * too, because onDown leaves it alone in that state.
         */
        float pendingScroll = 0; // pending vertical scroll amount
        /**
         * Set once an animation starts and cleared in its end callback, so no second animation
         * starts while one is running.
         */
        boolean animating;

        /**
         * savedInstanceState must not be null because containsKey is called on it directly. The
         * views are expected to start laid out in their initial, fully shown positions.
         */
        public ProfileGestureDetector(Context context, Bundle savedInstanceState, View headerView, View tabsView, ViewPager viewPager) {
            this.gestureDetector = new GestureDetectorCompat(context, this);
            this.headerView = headerView;
            this.tabsView = tabsView;
            this.viewPager = viewPager;

            final Resources resources = context.getResources();
            if (savedInstanceState.containsKey(UI_STATE_KEY)) {
                this.uiState = (UI_REVEAL_STATE) savedInstanceState.getSerializable(UI_STATE_KEY);
            }
            // getDimension returns pixels as a float, and the cast truncates any fraction.
            final int tabsHeight = (int) resources.getDimension(DimenResIds.sliding_tabs_height);
            final int headerHeight = (int) resources.getDimension(DimenResIds.profile_header_height);
            // With a 200px header and 48px tabs, for example, the full offset is 248.
            final int initialTopPadding = headerHeight + tabsHeight;
            if (savedInstanceState.containsKey(TOP_PADDING_KEY)) {
                topPadding = savedInstanceState.getInt(TOP_PADDING_KEY);
            } else {
                topPadding = initialTopPadding;
            }
            // The layout is adjusted only when a different padding was restored. A restored
            // InitialHeaderScroll state leaves the views as they are even if the padding differs.
            if (topPadding != initialTopPadding) { // reset needed

                // Reset values
                if (uiState != UI_REVEAL_STATE.InitialHeaderScroll) {
                    // A top margin of minus the header height moves the header fully above the
                    // screen, matching where the ScrollTabs state expects it.
                    ViewAnimUtils.setTopMargin(headerView, -headerHeight);
                    headerView.setVisibility(View.GONE);
                    // check if top padding indicates that the tabs should be made invisible
                    if (topPadding < tabsHeight) {
                        // A padding below the tabs height can only come from the tabs having been
                        // hidden, so they get the same hidden margin. Otherwise they sit pinned at
                        // the top with margin 0.
                        ViewAnimUtils.setTopMargin(tabsView, -tabsHeight);
                        tabsView.setVisibility(View.GONE);
                    } else {
                        ViewAnimUtils.setTopMargin(tabsView, 0);
                    }
                }
            }
        }

        /**
         * Always returns false, so the event still reaches the touched view. For an ACTION_UP this
         * runs after the detector, so any final onScroll has already updated pendingScroll.
         */
        @Override
        public final boolean onTouch(Fragment host, View view, MotionEvent e) {
            if (ScrollTouchHost.class.isInstance(host)) {
                scrollHost = (ScrollTouchHost) host;
            }
            touchedView = view;
            // Dispatch happens before the ACTION_UP check so that onDown and onScroll see
            // touchedView and scrollHost set for this event.
            gestureDetector.onTouchEvent(e);
            // check if the user has completed the touch gesture
            int action = e.getAction() & MotionEvent.ACTION_MASK;
            switch (action) {
                case MotionEvent.ACTION_UP:

                    // check if there is a pending animation for the scroll results
                    if ((uiState == UI_REVEAL_STATE.RevealHeaderScroll
                            || uiState == UI_REVEAL_STATE.InitialHeaderScroll)
                            && pendingScroll != 0) {

                        // GestureDetector reports distanceY as previous minus current y, so a
                        // positive value means the finger last moved up. That finishes hiding the
                        // header, and a negative value brings it fully back.
                        final boolean reveal = pendingScroll > 0;
                        // Copied into a local because the field is cleared at the end of this
                        // call, long before the animation listener runs.
                        final ScrollTouchHost scrollHost = this.scrollHost;
                        // While another animation is running the finishing animation is skipped,
                        // but pendingScroll is still reset.
                        if (!animating) {

                            final View tabsView = this.tabsView;
                            final View headerView = this.headerView;
                            final int offset, tabsYVelocity;
                            final float translationVelocity;
                            final int headerHeight = headerView.getHeight();
                            final int tabPadding = tabsView.getHeight();
                            // The header margin lies between minus its height and 0, and shows how
                            // far the header has already scrolled.
                            int headerMarginTop = ViewAnimUtils.getTopMargin(headerView);
                            if (reveal) {
                                // Example with a 200px header at margin -80: hiding translates by
                                // -200 - (-80) = -120, which leaves a final margin of -200 and a
                                // tabs margin of 0.
                                translationVelocity = -headerHeight - headerMarginTop;
                                tabsYVelocity = 0;
                                offset = -headerHeight;
                            } else {
                                // Bringing the same header back translates by +80, which leaves a
                                // final margin of 0 and a tabs margin of 200.
                                translationVelocity = -headerMarginTop;
                                tabsYVelocity = headerHeight;
                                offset = 0;
                            }
                            // The list padding after the animation: the tabs height alone when the
                            // header is hidden (48), or tabs plus header when it is shown (248).
                            final int tabPaddingFinal = tabPadding + tabsYVelocity;

                            // scroll the header in or out
                            final com.nineoldandroids.animation.AnimatorSet animation = new com.nineoldandroids.animation.AnimatorSet();
                            // Both views move together by translation only, and the end listener
                            // then turns that translation into real margins.
                            animation.playTogether(
                                    com.nineoldandroids.animation.ObjectAnimator.ofFloat(headerView, "translationY", new float[]{0.0F, translationVelocity}),
                                    com.nineoldandroids.animation.ObjectAnimator.ofFloat(tabsView, "translationY", new float[]{0.0F, translationVelocity})
                            );
                            // Uses the platform's medium animation duration.
                            animation.setDuration(headerView.getResources().getInteger(android.R.integer.config_mediumAnimTime));
                            animation.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
                                @Override
                                public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
                                    // The translation is cleared before the margins are set, so
                                    // the views are not shifted twice.
                                    ViewHelper.setTranslationY(headerView, 0.0F);
                                    ViewHelper.setTranslationY(tabsView, 0.0F);

                                    // Set values for starting margins / touch padding
                                    ViewAnimUtils.setTopMargin(headerView, offset);
                                    ViewAnimUtils.setTopMargin(tabsView, offset + headerHeight);

                                    // Set clamped height on our currently active fragment
                                    if (!reveal) {
                                        // When showing, the list padding grows only after the
                                        // header has fully returned. It is applied with position 0
                                        // to the touched host and then to the cached fragments.
                                        applyOffset(scrollHost, tabPaddingFinal, 0);
                                        // propagate to pager adapter items
                                        propagateOffset(tabPaddingFinal, 0);

                                        animating = false;
                                        uiState = UI_REVEAL_STATE.InitialHeaderScroll;
                                    } else {
                                        // hide the header once the margins have been applied
                                        headerView.post(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Posted so the state switch and GONE happen after
                                                // the layout pass that applies the new margins.
                                                uiState = UI_REVEAL_STATE.ScrollTabs;
                                                headerView.setVisibility(View.GONE);
                                                animating = false;
                                            }
                                        });
                                    }
                                }
                            });
                            animation.setInterpolator(new DecelerateInterpolator());
                            animation.start();
                            if (reveal) {
                                // When hiding, the padding shrinks at once, so the list moves up
                                // while the header slides out.
                                applyOffset(scrollHost, tabPaddingFinal, Integer.MIN_VALUE);
                                // propagate to pager adapter cached items
                                propagateOffset(tabPaddingFinal, Integer.MIN_VALUE);
                            }
                            animating = true;
                        }
                        // Reset for next run
                        pendingScroll = 0;
                    }
                    // Interception is restored on every ACTION_UP, whatever the state.
                    setTouchInterception(false);
                    tracking = false;
                    break;
            }
            // Cleared so later calls such as animation callbacks cannot use a view or host from an
            // earlier event.
            this.scrollHost = null;
            touchedView = null;
            return false;
        }

        /**
         * The current fragment is skipped because callers update it through applyOffset. Entries
         * that are not ScrollTouchHost, including null cached slots, are skipped by isInstance.
         */
        final void propagateOffset(int paddingOffset, int defaultPosition) {
            // Get current values from pager adapter
            final TabPagerAdapter adapter = (TabPagerAdapter) viewPager.getAdapter();
            final Fragment currentFragment = adapter.getCurrentFragment();
            for (int i = 0; i < adapter.getCount(); i++) {
                // Propagate value to cached fragments
                final Fragment fragment = adapter.getCachedFragment(i);
                if (currentFragment != fragment
                        && ScrollTouchHost.class.isInstance(fragment)) {
                    // Integer.MIN_VALUE means "change the offset only". Any other value, such as
                    // the 0 passed when the header returns, also sets a position.
                    if (defaultPosition == Integer.MIN_VALUE) {
                        ((ScrollTouchHost) fragment).setOffset(paddingOffset);
                    } else {
                        ((ScrollTouchHost) fragment).setOffsetAndPosition(paddingOffset, defaultPosition);
                    }
                }
            }
        }

        @Override
        public final boolean onDown(MotionEvent e) {
            // user has touched down, reset the scroll count
            if (uiState != UI_REVEAL_STATE.ScrollTabs) {
                // The accumulator is reset here only for the header states. ScrollTabs keeps
                // summing across gestures until the tabs height is reached.
                pendingScroll = 0;
            }
            // In these two states the header scroll must see the drag, so the list's swipe-refresh
            // parent is told not to intercept.
            if (uiState == UI_REVEAL_STATE.RevealHeaderScroll
                    || uiState == UI_REVEAL_STATE.ScrollTabs) {
                setTouchInterception(true);
            }
            tracking = true;
            return false;
        }

        /**
         * Stops / restores touch interception on the current tab's list when it sits inside a
         * {@link CustomSwipeRefreshLayout}.
         * @param stopped set true to stop interception on the touching list,
         *                otherwise false to restore the interception.
         */
        private void setTouchInterception(boolean stopped) {
            final TabPagerAdapter adapter = (TabPagerAdapter) viewPager.getAdapter();
            final Fragment currentFragment = adapter.getCurrentFragment();
            // Acts only when the current fragment is a ListFragment whose list sits directly
            // inside a CustomSwipeRefreshLayout. requestDisallowInterceptTouchEvent then applies
            // to that parent chain.
            if(ListFragment.class.isInstance(currentFragment)) {
                final ListView listView = ((ListFragment) currentFragment).getListView();
                if(CustomSwipeRefreshLayout.class.isInstance(listView.getParent())) {
                    listView.requestDisallowInterceptTouchEvent(stopped);
                }
            }
        }

        @Override
        public final boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            if (tracking) {
                boolean hScroll = false;
                // When the two distances are equal the move counts as vertical.
                if (Math.abs(distanceX) > Math.abs(distanceY)) {
                    hScroll = true;
                }
                boolean scrolled = false; // vertical scroll result
                if (hScroll) {
                    // relinquish interception support if the user begins a horizontal swipe
                    setTouchInterception(false);
                    tracking = false;
                } else {
                    switch (uiState) {
                        case InitialHeaderScroll: {
                            // The latest delta replaces pendingScroll rather than adding to it.
                            // The cast drops fractions, so 3.7px becomes 3.
                            pendingScroll = distanceY;
                            final View headerView = this.headerView;
                            final int headerHeight = headerView.getHeight();
                            final int tabsHeight = tabsView.getHeight();
                            final int offset = (int) distanceY;
                            // The header margin is clamped to between -headerHeight and 0, and the
                            // padding to between tabsHeight and tabsHeight + headerHeight.
                            // Example: padding 248 and offset 30 give 218.
                            scrolled = scrollHeader(offset, -headerHeight);
                            applyClampedOffset(scrollHost, offset, tabsHeight, tabsHeight + headerHeight);
                            // Check if the header view is fully hidden as a result of this scroll
                            if (ViewAnimUtils.getTopMargin(headerView) == -headerHeight) {
                                // Reached only once the margin is exactly clamped to
                                // -headerHeight. The cached fragments then drop to the tabs-only
                                // padding and later drags only toggle the tabs.
                                headerView.setVisibility(View.GONE);
                                // propagate to pager adapter items
                                propagateOffset(tabsHeight, Integer.MIN_VALUE);
                                // switch state to scrolling tab's only visibility
                                uiState = UI_REVEAL_STATE.ScrollTabs;
                            }
                            break;
                        }

                        case ScrollTabs: {

                            boolean showTabs = false;
                            // when scrolling up, check whether the touched view has reached its end
                            if (distanceY < 0) {

                                // Runs only when scrolling down (distanceY < 0), because the
                                // header can only come back from the top of the touched view.
                                final View childView = touchedView;
                                if (AbsListView.class.isInstance(childView)) {
                                    final AbsListView list = (AbsListView) childView;
                                    if (list.getChildCount() > 0) {
                                        // The list is at its top when position 0 is first and its
                                        // first child starts at or below the top padding. An empty
                                        // list counts as being at the top.
                                        final boolean firstItem = (list.getFirstVisiblePosition() <= 0)
                                                && (list.getChildAt(0).getTop() >= list.getPaddingTop());
                                        showTabs = firstItem;
                                    } else {
                                        showTabs = true;
                                    }
                                } else {
                                    // For other views the tabs show when the view has zero height
                                    // or when scrollY has reached height - 1.
                                    final int scrollY = childView.getScrollY();
                                    final int height = childView.getHeight();
                                    showTabs = !((height != 0) && (scrollY < (height - 1)));
                                }
                            }
                            // scroll and show tabs if needed
                            final View tabsView = this.tabsView;
                            final int tabsHeight = tabsView.getHeight();
                            if (showTabs) {
                                final View headerView = this.headerView;
                                // When the tabs are hidden, the header is placed above the tabs'
                                // hidden position so both can scroll in together. Example: 200 +
                                // 48 gives a margin of -248.
                                if (tabsView.getVisibility() != View.VISIBLE) {
                                    ViewAnimUtils.setTopMargin(
                                            headerView,
                                            -headerView.getHeight() - tabsHeight);
                                    tabsView.setVisibility(View.VISIBLE);
                                }
                                // show the header view and switch uiState to account for the
                                // tab's current visibility and the header's next visibility
                                headerView.setVisibility(View.VISIBLE);
                                uiState = UI_REVEAL_STATE.RevealHeaderScroll;
                                scrolled = true;
                            } else {
                                // accumulate the scroll until it covers the tabs' height
                                pendingScroll += distanceY;
                                // Example with 48px tabs: deltas of 20, 20 and 10 sum to 50 and
                                // trigger the check, and the sum then restarts at zero.
                                if (Math.abs(pendingScroll) >= tabsHeight) {
                                    // A positive sum means the finger moved up, which hides the
                                    // tabs.
                                    final boolean scrollDown = pendingScroll > 0;
                                    boolean visible = tabsView.getVisibility() == View.VISIBLE;
                                    // adjust visibility if needed
                                    if (visible == scrollDown) {
                                        // Acts only when the tabs are visible and should hide, or
                                        // hidden and should show. Otherwise the accumulated scroll
                                        // is just discarded.
                                        final float translationVelocity;
                                        final ScrollTouchHost scrollHost = this.scrollHost;
                                        if (!animating) {
                                            // check if we need to hide/show the sliding tabs
                                            if (scrollDown) {
                                                // Hiding removes the padding from every pager
                                                // fragment at once, while the tabs slide up by their
                                                // height.
                                                translationVelocity = -tabsHeight;
                                                // reset pager adapter items while animating
                                                applyOffset(scrollHost, 0, Integer.MIN_VALUE);
                                                // propagate to pager adapter cached items
                                                propagateOffset(0, Integer.MIN_VALUE);
                                            } else {
                                                // Showing makes the tabs visible first so their
                                                // slide down from the hidden margin can be seen.
                                                translationVelocity = tabsHeight;
                                                tabsView.setVisibility(View.VISIBLE);
                                            }

                                            // Execute tab visibility animation
                                            final com.nineoldandroids.animation.AnimatorSet animation = new com.nineoldandroids.animation.AnimatorSet();
                                            animation.playTogether(
                                                    com.nineoldandroids.animation.ObjectAnimator.ofFloat(tabsView, "translationY", new float[]{0.0F, translationVelocity})
                                            );
                                            animation.setDuration(this.headerView.getResources().getInteger(android.R.integer.config_mediumAnimTime));
                                            animation.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
                                                @Override
                                                public void onAnimationEnd(final com.nineoldandroids.animation.Animator animation) {
                                                    final float finalTranslation = translationVelocity;
                                                    ViewHelper.setTranslationY(tabsView, 0.0F);
                                                    if (scrollDown) {
                                                        // The tabs stay at margin -tabsHeight, and GONE is
                                                        // posted so it happens after that layout pass.
                                                        ViewAnimUtils.setTopMargin(tabsView, (int) finalTranslation);
                                                        tabsView.post(new Runnable() {
                                                            @Override
                                                            public void run() {
                                                                tabsView.setVisibility(View.GONE);
                                                                animating = false;
                                                            }
                                                        });
                                                    } else {
                                                        // After the tabs are back at margin 0, the
                                                        // tabs-height padding is restored on the touched
                                                        // host and the cached fragments.
                                                        ViewAnimUtils.setTopMargin(tabsView, 0);
                                                        // restore the tabs offset on the pager items
                                                        applyOffset(scrollHost, tabsHeight, Integer.MIN_VALUE);
                                                        // propagate to pager adapter cached items
                                                        propagateOffset(tabsHeight, Integer.MIN_VALUE);
                                                        animating = false;
                                                    }
                                                }
                                            });
                                            animation.start();
                                            animating = true;
                                        }
                                    }
                                    // reset pending scroll count because the tab visibility needs to change
                                    pendingScroll = 0;
                                    scrolled = true;
                                }
                            }
                            break;
                        }

                        case RevealHeaderScroll:
                            // As in InitialHeaderScroll, only the latest delta is kept so that
                            // ACTION_UP can pick a direction.
                            pendingScroll = distanceY;
                            final View headerView = this.headerView;
                            final int headerHeight = headerView.getHeight();
                            final int tabsHeight = tabsView.getHeight();

                            final int offset = (int) distanceY;
                            // The lower bound includes the tabs because the header starts above
                            // the tabs' hidden position.
                            scrolled = scrollHeader(offset, -headerHeight - tabsHeight);
                            // The padding may run from 0 up to the full offset. Once the header
                            // margin reaches 0, the cached fragments get the full padding and the
                            // state returns to InitialHeaderScroll.
                            applyClampedOffset(scrollHost, offset, 0, tabsHeight + headerHeight);
                            // Check if the header view is fully shown as a result of this scroll
                            if (ViewAnimUtils.getTopMargin(headerView) == 0) {
                                // propagate to pager adapter cached items
                                propagateOffset(tabsHeight + headerHeight, Integer.MIN_VALUE);
                                // switch back to the initial header scroll state
                                uiState = UI_REVEAL_STATE.InitialHeaderScroll;
                            }
                            break;
                    }
                }
                return scrolled;
            }
            return false;
        }

        private boolean scrollHeader(int offset, int scrollResetValue) {
            final View tabsView = this.tabsView;
            final View headerView = this.headerView;
            // attempt to scroll the header and tabs by the value indicated
            final int marginTop = ViewAnimUtils.getTopMargin(headerView) - offset;
            // The new margin is the current margin minus the scroll distance, so an upward drag
            // with a positive offset pushes the header up.
            int marginTopToSet = marginTop;
            boolean scrolled; // vertical scroll result

            // check if the header and tab's top margin should be truncated
            if (marginTopToSet != scrollResetValue && marginTopToSet != 0) {
                // Example with a -200 bound from margin -50: offset 30 gives -80 and is applied as
                // is, offset -70 gives +20 and is clamped to 0, and offset 200 gives -250 and is
                // clamped to -200. A result exactly equal to either bound leaves the margins
                // unchanged and returns false.
                if (marginTopToSet >= scrollResetValue) {
                    if (marginTopToSet > 0) {
                        marginTopToSet = 0;
                    }
                } else {
                    marginTopToSet = scrollResetValue;
                }
                scrolled = true;
            } else {
                scrolled = false;
            }
            // adjust the header and tab padding if needed
            if (scrolled) {
                // The tabs always sit right below the header: the tabs margin is the header height
                // plus the header margin.
                ViewAnimUtils.setTopMargin(headerView, marginTopToSet);
                ViewAnimUtils.setTopMargin(tabsView, headerView.getHeight() + marginTopToSet);
            }
            return scrolled;
        }

        /**
         * Moves the touched host's padding by the scroll distance and keeps it inside min to max.
         */
        private void applyClampedOffset(ScrollTouchHost scrollHost, int offset, int min, int max) {
            final int paddingOffset = this.topPadding;
            // Skipped when there is no host, or when the recorded padding is already below min.
            if (paddingOffset >= min && scrollHost != null) {
                // Example with min 48: padding 60 and offset 30 give 30, which is raised to 48.
                int adjustedPadding = paddingOffset - offset;
                if (adjustedPadding >= min) {
                    if (adjustedPadding > max) {
                        adjustedPadding = max;
                    }
                } else {
                    adjustedPadding = min;
                }
                // Always passes Integer.MIN_VALUE, so only the offset changes and the list
                // position is kept.
                applyOffset(scrollHost, adjustedPadding, Integer.MIN_VALUE);
            }
        }

        /**
         * Despite its name, the min parameter is the offset that is applied. scrollHost must be
         * non-null here.
         */
        final void applyOffset(ScrollTouchHost scrollHost, int min, int defaultPosition) {
            if (defaultPosition == Integer.MIN_VALUE) {
                scrollHost.setOffset(min);
            } else {
                scrollHost.setOffsetAndPosition(min, defaultPosition);
            }
            // Only this method updates topPadding. Offsets sent through propagateOffset alone are
            // not recorded.
            this.topPadding = min;
        }
    }
}
