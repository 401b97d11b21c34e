/*
 * Animator listener for the fade from a content view to a spinner drawn over it. At start the
 * spinner image's alpha is zeroed and both views are made visible so they can cross-fade. At end
 * the content view's animation tag is cleared, and the content is hidden with INVISIBLE while the
 * spinner stays visible.
 */
package com.cyvitia.core.util;

import android.view.View;
import android.widget.ImageView;

import com.nineoldandroids.animation.AnimatorListenerAdapter;
import com.nineoldandroids.view.ViewHelper;
import com.cyvitia.core.ViewIds;

final class SpinnerShowListener extends AnimatorListenerAdapter {
	final ImageView imageView;
	final View hiddenView;
	final com.nineoldandroids.animation.Animator.AnimatorListener endListener;

	SpinnerShowListener(final ImageView imageView, final View hiddenView, final com.nineoldandroids.animation.Animator.AnimatorListener endListener) {
        this.imageView = imageView;
        this.hiddenView = hiddenView;
	    this.endListener = null;
    }

    @Override
    public final void onAnimationStart(final com.nineoldandroids.animation.Animator animation) {
        ViewHelper.setAlpha(imageView, 0f);
        imageView.setVisibility(View.VISIBLE);
        hiddenView.setVisibility(View.VISIBLE);
        if (endListener != null)
            endListener.onAnimationStart(animation);
    }
    @Override
    public final void onAnimationEnd(final com.nineoldandroids.animation.Animator animation) {
        // Only the content view's tag is cleared. The spinner's own tag keeps its rotation
        // animator, which hideSpinnerOver later looks up to stop it.
        hiddenView.setTag(ViewIds.tag_id_view_animation, null);
        hiddenView.setVisibility(View.INVISIBLE);
        imageView.setVisibility(View.VISIBLE);
        if (endListener != null)
            endListener.onAnimationEnd(animation);
    }
}
