/*
 * Animator listener for the fade from a spinner back to the content view. At start it zeroes the
 * content view's alpha and makes both views visible so they can cross-fade. At end it hides the
 * spinner and leaves the content visible.
 */
package com.cyvitia.core.util;

import android.view.View;
import android.widget.ImageView;

import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;
import com.cyvitia.core.ViewIds;

final class SpinnerHideListener extends AnimatorListenerAdapter {
    final View hiddenView;
    final ImageView imageView;
    final com.nineoldandroids.animation.Animator.AnimatorListener endListener;

    SpinnerHideListener(final View hiddenView, final ImageView imageView, final com.nineoldandroids.animation.Animator.AnimatorListener endListener) {
        this.hiddenView = hiddenView;
        this.imageView = imageView;
        this.endListener = null;
    }

    @Override
    public final void onAnimationStart(final com.nineoldandroids.animation.Animator animation) {
        ViewHelper.setAlpha(hiddenView, 0f);
        hiddenView.setVisibility(View.VISIBLE);
        imageView.setVisibility(View.VISIBLE);
        if (endListener != null)
            endListener.onAnimationStart(animation);
    }
    @Override
    public final void onAnimationEnd(final com.nineoldandroids.animation.Animator animation) {
        // Clearing the animation tag marks the content view as idle, so a later showSpinnerOver or
        // hideSpinnerOver finds no fade to cancel or end.
        hiddenView.setTag(ViewIds.tag_id_view_animation, null);
        // INVISIBLE rather than GONE keeps the spinner's layout space.
        imageView.setVisibility(View.INVISIBLE);
        hiddenView.setVisibility(View.VISIBLE);
        if (endListener != null)
            endListener.onAnimationEnd(animation);
    }
}
