/*
 * Listens to one tab bar slide started by FragmentTabs.animateTabs and switches the tab layout's
 * visibility around it. A show run makes the tabs VISIBLE at the start, and a hide run sets them
 * GONE only when the slide ends or is cancelled.
 */
package com.cyvitia.core.fragment;

import android.view.View;

import com.cyvitia.core.view.SlidingTabLayout;

final class TabAnimatorListener extends com.nineoldandroids.animation.AnimatorListenerAdapter{

    final FragmentTabs owner;
    final boolean hiding;

    TabAnimatorListener(FragmentTabs owner, boolean hiding) {
        this.owner = owner;
        this.hiding = hiding;
    }

    @Override
    public final void onAnimationStart( com.nineoldandroids.animation.Animator animation) {
        // Showing must make the tabs visible before they slide down. The isAdded check covers
        // callbacks that arrive after the fragment is detached.
        if (this.owner.isAdded() && !this.hiding) {
            final SlidingTabLayout tabs = this.owner.tabLayout;
            if (tabs != null) {
                tabs.setVisibility( View.VISIBLE);
            }
        }
    }

    /**
     * Called from both onAnimationEnd() and onAnimationCancel(). Resetting tabAnimator lets animateTabs() start a new animation
     * without touching this one. Does nothing after the fragment is detached.
     */
    private void finishAnimation() {
        if (this.owner.isAdded()) {
            // Hiding sets GONE only afterwards, so the tabs stay visible while moving up out of
            // view.
            if (this.hiding) {
                final SlidingTabLayout tabs = this.owner.tabLayout;
                if (tabs != null) {
                    tabs.setVisibility( View.GONE);
                }
            }
            this.owner.tabAnimator = null;
        }
    }

    @Override
    public final void onAnimationEnd( com.nineoldandroids.animation.Animator animation) {
        this.finishAnimation();
    }

    @Override
    public final void onAnimationCancel( com.nineoldandroids.animation.Animator animation) {
        this.finishAnimation();
    }

};
