/*
 * Animator listener for a vertical slide. When showing is false it makes the view VISIBLE as the
 * animation starts; when showing is true it sets the view GONE when the animation ends.
 */
package com.cyvitia.core.util;

import android.view.View;

import com.nineoldandroids.animation.AnimatorListenerAdapter;

final class SlideVisibilityListener extends AnimatorListenerAdapter {
    /**
     * slideVertically passes true here when the view was visible and is sliding out.
     */
    final boolean showing;
    final View view;

    SlideVisibilityListener(boolean showing, View view) {
        this.showing = showing;
        this.view = view;
    }

    @Override
    public void onAnimationStart(com.nineoldandroids.animation.Animator animation) {
        if (!showing)
            view.setVisibility(View.VISIBLE);
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        if (showing)
            view.setVisibility(View.GONE);
    }
}
