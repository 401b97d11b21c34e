/*
 * Animator listener for a cross-fade between two views. At start it zeroes the fading view's alpha
 * and makes both views visible; at end it sets the sibling to GONE so it leaves the layout. Each
 * event is then passed on to the optional endListener, so a caller can chain its own start and end
 * handling.
 */
package com.cyvitia.core.util;

import android.view.View;

import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;

public final class CrossFadeListener extends AnimatorListenerAdapter {
	final View fadingView;
	final View siblingView;
	final com.nineoldandroids.animation.Animator.AnimatorListener endListener;

	public CrossFadeListener(final View fadingView, final View siblingView, final com.nineoldandroids.animation.Animator.AnimatorListener endListener) {
        this.fadingView = fadingView;
        this.siblingView = siblingView;
	    this.endListener = endListener;
    }
	
	@Override
	public final void onAnimationStart(final com.nineoldandroids.animation.Animator animation) {
        // Alpha is zeroed before the view becomes visible, so it does not appear at full opacity
        // before the animator's first frame.
        ViewHelper.setAlpha(fadingView, 0f);
        fadingView.setVisibility(View.VISIBLE);
        siblingView.setVisibility(View.VISIBLE);
        // endListener may be null; when set, it is called after this listener's own visibility
        // changes.
        if (endListener != null)
            endListener.onAnimationStart(animation);
	}
	@Override public final void onAnimationEnd(final com.nineoldandroids.animation.Animator animation) {
        siblingView.setVisibility(View.GONE);
        if (endListener != null)
            endListener.onAnimationEnd(animation);
	}
}
