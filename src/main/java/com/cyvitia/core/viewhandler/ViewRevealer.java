/*
 * Expands a hidden view group by growing its height from zero while fading it in.
 */
package com.cyvitia.core.viewhandler;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import com.nineoldandroids.animation.AnimatorSet;
import com.nineoldandroids.animation.ObjectAnimator;
import com.cyvitia.core.util.ViewAnimUtils;

public final class ViewRevealer {

	static void reveal(final ViewGroup view) {
		// Views that are already visible are left untouched.
		if (view.getVisibility() != View.VISIBLE) {
			// Registered before the visibility change, so it fires on the first pre-draw after
			// layout, when the measured height is known.
			view.getViewTreeObserver().addOnPreDrawListener(
				new ViewTreeObserver.OnPreDrawListener() {

					@Override
					public boolean onPreDraw() {
						// Removed first so the animation is started only once.
						view.getViewTreeObserver().removeOnPreDrawListener(this);
						final int duration = view.getResources().getInteger(android.R.integer.config_mediumAnimTime);
						final int height = view.getMeasuredHeight();
						final AnimatorSet animatorSet = new AnimatorSet();
						// grow from zero to the measured height while fading in
						animatorSet.playTogether(ViewAnimUtils.createHeightAnimator(view, 0, height), ObjectAnimator.ofFloat(view, "alpha", new float[]{0.0f, 1f}));
						animatorSet.setDuration(duration);
						animatorSet.start();
						// Returning false cancels this frame, so the view is not drawn at full
						// size before the animation begins.
						return false;
					}
				}
			);
			view.setVisibility(View.VISIBLE);
		}
	}
}
