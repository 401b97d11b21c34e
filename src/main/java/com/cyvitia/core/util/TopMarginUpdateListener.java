/*
 * Update listener that slides a view by writing each animated value into its top margin and
 * reporting startTop plus that margin to the fragment through setOffset. When the value reaches
 * endMargin the slide is finished: a hiding slide sets the view GONE, and the animation tag is
 * cleared so another slide may begin.
 */
package com.cyvitia.core.util;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.fragment.BaseListFragment2;

final class TopMarginUpdateListener implements AnimatorUpdateListener {
    final View view;
    final BaseListFragment2 callback;
    final int startTop;
    final int endMargin;
    final boolean showing;

    TopMarginUpdateListener(View view, BaseListFragment2 callback, int startTop, int endMargin, boolean showing) {
        this.view = view;
        this.callback = callback;
        this.startTop = startTop;
        this.endMargin = endMargin;
        this.showing = showing;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int topMargin = (Integer) valueAnimator.getAnimatedValue();
        // The cast requires the parent to supply margin layout params.
        final ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (mlp != null) {
            mlp.topMargin = topMargin;
            view.setLayoutParams(mlp);
            // For example, with startTop 120 and a margin of -30 the fragment receives 90; once
            // fully hidden at margin -120 it receives 0.
            callback.setOffset(startTop + topMargin);
            if (topMargin == endMargin) {
                if (!showing)
                    view.setVisibility(View.GONE);
                view.setTag(ViewIds.tag_id_view_animation, null);
            }
        }
    }
}
