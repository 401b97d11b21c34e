/*
 * Animator listener that sets the view to GONE when the animation ends, so a view that has been
 * faded or shrunk out stops taking layout space.
 */
package com.cyvitia.core.util;

import android.view.View;

import com.nineoldandroids.animation.AnimatorListenerAdapter;

final class HideOnEndListener extends AnimatorListenerAdapter {
    final View view;

    HideOnEndListener(View view) {
        this.view = view;
    }

    @Override
    public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
        view.setVisibility(View.GONE);
    }
}
