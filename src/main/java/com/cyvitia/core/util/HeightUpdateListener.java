/*
 * Update listener that writes each animated integer into the view's layout-params height, driving
 * a height animation frame by frame.
 */
package com.cyvitia.core.util;

import android.view.View;
import android.view.ViewGroup;

import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.animation.ValueAnimator.AnimatorUpdateListener;

final class HeightUpdateListener implements AnimatorUpdateListener {
    final View view;
    final int endValue;
    final int originalHeight;

    HeightUpdateListener(View view, int endValue, int originalHeight) {
        this.view = view;
        this.endValue = endValue;
        this.originalHeight = originalHeight;
    }

    @Override
    public void onAnimationUpdate(ValueAnimator valueAnimator) {
        int value = (Integer) valueAnimator.getAnimatedValue();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Frames are skipped when the view has no layout params.
        if (layoutParams != null) {
            // On the final frame the stored original height replaces the pixel end value, so the
            // view goes back to its own sizing rule. For example, animating 240 to 0 on a
            // WRAP_CONTENT view ends with height WRAP_CONTENT, not 0.
            if (value == endValue)
                value = originalHeight;
            layoutParams.height = value;  //this way when animating it doesn't set the height as view.getHeight()
            view.setLayoutParams(layoutParams);
        }
    }
}
