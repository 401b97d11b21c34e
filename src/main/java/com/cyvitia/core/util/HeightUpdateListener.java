package com.cyvitia.core.util;

import android.view.View;
import android.view.ViewGroup;

import com.b.a.x;
import com.b.a.z;

/**
 * Applies each animated value as the layout height; on the final value it restores the height from
 * the layout params.
 */
final class HeightUpdateListener implements z {
    final View view;
    final int endValue;
    final int originalHeight;

    HeightUpdateListener(View view, int endValue, int originalHeight) {
        this.view = view;
        this.endValue = endValue;
        this.originalHeight = originalHeight;
    }

    @Override
    public void a(x valueAnimator) {
        int value = (Integer) valueAnimator.g();
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        if (layoutParams != null) {
            // Restoring originalHeight on the last frame keeps values such as WRAP_CONTENT instead
            // of a fixed pixel height.
            if (value == endValue)
                value = originalHeight;
            layoutParams.height = value;  //this way when animating it doesn't set the height as view.getHeight()
            view.setLayoutParams(layoutParams);
        }
    }
}
