/*
 * Static helpers that animate and size views through the NineOldAndroids animation API. A running
 * animator is stored on a view under ViewIds.tag_id_view_animation. The spinner and slide methods
 * read that tag to cancel, end or skip work already in progress, and several listener classes in
 * this package clear it when an animation finishes. Margin and size helpers cast the layout params
 * to MarginLayoutParams.
 */
package com.cyvitia.core.util;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.RotateDrawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.cyvitia.core.DrawableIds;
import com.cyvitia.core.IntegerResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.fragment.BaseListFragment2;

public final class ViewAnimUtils {

    /**
     * Throws ClassCastException if the layout params are not MarginLayoutParams, and
     * NullPointerException if the view has none.
     */
    public static int getTopMargin(View view) {
        final ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        return mlp.topMargin;
    }

    /**
     * setLayoutParams, which requests a layout, is called only when the margin actually changes.
     */
    public static void setTopMargin(View view, int topMargin) {
        final ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        if (mlp.topMargin != topMargin) {
            mlp.topMargin = topMargin;
            view.setLayoutParams(mlp);
        }
    }

    /**
     * Writes width and height straight into the view's existing MarginLayoutParams object; only
     * fields that differ are assigned.
     */
    public static void setSize(View view, int width, int height) {
        final ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();

        if (mlp.width != width) {
            mlp.width = width;
        }
        if (mlp.height != height) {
            mlp.height = height;
        }
    }

    /**
     * Sets the progress RotateDrawable as the background and animates its level from 0 to 10000
     * repeatedly with linear timing, one sweep per config_progressAnimTime. The animator is stored
     * in the view's tag so stopSpinner can find it.
     */
    public static void startSpinner(View view) {
        final Resources resources = view.getResources();
        final RotateDrawable spinner = (RotateDrawable) resources.getDrawable(DrawableIds.progress);
        ((GradientDrawable) spinner.getDrawable()).setLevel(10000);
        view.setBackgroundDrawable(spinner);
        final ObjectAnimator spinnerAnimator = ObjectAnimator.ofInt(spinner, "level", 0, 10000);
        // repeat forever
        spinnerAnimator.setRepeatCount(ValueAnimator.INFINITE);
        spinnerAnimator.setInterpolator(new LinearInterpolator());
        spinnerAnimator.setDuration(resources.getInteger(IntegerResources.config_progressAnimTime));
        spinnerAnimator.start();

        view.setTag(ViewIds.tag_id_view_animation, spinnerAnimator);
    }

    /**
     * Does nothing when no animator is stored. Otherwise the tag is cleared, the animator is
     * cancelled and rotation is reset to 0, through AnimatorProxy on platforms where
     * NineOldAndroids needs a proxy for view properties.
     */
    public static void stopSpinner(View view) {
        final ValueAnimator spinner = (ValueAnimator) view.getTag(ViewIds.tag_id_view_animation);
        if (spinner != null) {
            view.setTag(ViewIds.tag_id_view_animation, null);
            spinner.cancel();
            if (com.nineoldandroids.view.animation.AnimatorProxy.NEEDS_PROXY)
                com.nineoldandroids.view.animation.AnimatorProxy.wrap(view).setRotation(0f);
            else
                view.setRotation(0f);
        }
    }

    /**
     * Cross-fades from view to spinnerView and starts the spinner turning. While spinnerView's tag
     * holds a rotation animator the call does nothing, so repeated calls do not stack animators. A
     * fade still stored on view is cancelled first.
     */
    public static void showSpinnerOver(final View view, final ImageView spinnerView) {
        if (spinnerView.getTag(ViewIds.tag_id_view_animation) == null) {
            final com.nineoldandroids.animation.Animator animation = (com.nineoldandroids.animation.Animator) view.getTag(ViewIds.tag_id_view_animation);
            if (animation != null)
                animation.cancel();

            final Resources resources = spinnerView.getResources();
            Drawable drawable = spinnerView.getDrawable();
            // A progress drawable is created only when the image has none, so an earlier one is
            // reused. Its gradient is sized to a square of the content view's height when that
            // height is known, and mutate() keeps the change from reaching other users of the same
            // resource.
            if (drawable == null) {
                drawable = (RotateDrawable) resources.getDrawable(DrawableIds.progress);
                final GradientDrawable grad = (GradientDrawable) ((RotateDrawable) drawable).getDrawable();
                grad.setLevel(10000);
                if (view.getHeight() > 0 && view.getHeight() > 0) {
                    grad.mutate();
                    grad.setSize(view.getHeight(), view.getHeight());
                }

                spinnerView.setImageDrawable(drawable);
            }

            final ObjectAnimator spinnerAnimator = ObjectAnimator.ofInt(drawable, "level", 0, 10000);
            // repeat forever
            spinnerAnimator.setRepeatCount(ValueAnimator.INFINITE);
            spinnerAnimator.setInterpolator(new LinearInterpolator());
            spinnerAnimator.setDuration(resources.getInteger(IntegerResources.config_progressAnimTime));
            spinnerView.setTag(ViewIds.tag_id_view_animation, spinnerAnimator);

            final com.nineoldandroids.animation.AnimatorSet showAnimator = new com.nineoldandroids.animation.AnimatorSet();
            showAnimator.playTogether(
                ObjectAnimator.ofFloat(spinnerView, "alpha", 0f, 1f),
                ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
            );
            showAnimator.addListener(new SpinnerShowListener(spinnerView, view, null));
            showAnimator.setDuration(resources.getInteger(android.R.integer.config_mediumAnimTime));
            // Storing the fade on view lets hideSpinnerOver end it; SpinnerShowListener clears
            // this tag when the fade finishes.
            view.setTag(ViewIds.tag_id_view_animation, showAnimator);

            // The rotation keeps running after the fade ends, until hideSpinnerOver cancels it.
            showAnimator.start();
            spinnerAnimator.start();
        }
    }

    /**
     * Reverses showSpinnerOver, and only acts while spinnerView holds a rotation animator. That
     * animator is cleared and cancelled, then view fades back in while the spinner fades out.
     */
    public static void hideSpinnerOver(final View view, final ImageView spinnerView) {
        final com.nineoldandroids.animation.Animator spinner = (com.nineoldandroids.animation.Animator) spinnerView.getTag(ViewIds.tag_id_view_animation);
        if (spinner != null) {
            spinnerView.setTag(ViewIds.tag_id_view_animation, null);
            spinner.cancel();

            // A show fade still running is ended rather than cancelled, so it jumps to its final
            // values and its end handling runs before the reverse fade starts.
            final com.nineoldandroids.animation.Animator animation = (com.nineoldandroids.animation.Animator) view.getTag(ViewIds.tag_id_view_animation);
            if (animation != null)
                animation.end();

            final com.nineoldandroids.animation.AnimatorSet hideAnimator = new com.nineoldandroids.animation.AnimatorSet();
            hideAnimator.playTogether(
                    ObjectAnimator.ofFloat(view, "alpha", 0f, 1f),
                    ObjectAnimator.ofFloat(spinnerView, "alpha", 1f, 0f)
            );
            hideAnimator.addListener(new SpinnerHideListener(view, spinnerView, null));
            hideAnimator.setDuration(spinnerView.getResources().getInteger(android.R.integer.config_mediumAnimTime));
            view.setTag(ViewIds.tag_id_view_animation, hideAnimator);

            hideAnimator.start();
        }
    }
    
    /**
     * Slides the view by its own height. The slide runs only when start is VISIBLE and the view is
     * visible, or when start is anything else and the view is not visible; otherwise the call does
     * nothing.
     */
    public static void slideVertically(final View view, int duration, int start) {
        if (
            start != View.VISIBLE && view.getVisibility() != View.VISIBLE
            ||
            start == View.VISIBLE && view.getVisibility() == View.VISIBLE
            ) {
            // A visible view (isGone true) slides down from its place and is set GONE at the end.
            // Any other view is first moved down by its height, made VISIBLE at start and slid up
            // to 0; for a 200-pixel view that is 200 to 0.
            boolean isGone = view.getVisibility() == View.VISIBLE;
            if (!isGone) {
                ViewHelper.setTranslationY(view, view.getHeight());
            }
            
            com.nineoldandroids.view.ViewPropertyAnimator.animate(view)
                .translationY(isGone ? (float) view.getHeight() : 0f)
                .setDuration(duration)
                .setInterpolator(new DecelerateInterpolator())
                .setListener(new SlideVisibilityListener(isGone, view))
            .start();
        }
    }

    /**
     * Accepts null; keeps the other three paddings and calls setPadding only when the top padding
     * differs.
     */
    public static void setTopPadding(View view, int topPadding) {
        if (view != null && view.getPaddingTop() != topPadding) {
            view.setPadding(view.getPaddingLeft(), topPadding, view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /**
     * Returns an unstarted animator; the caller sets its duration and starts it. The current
     * layout height is captured so the last frame can restore it; with no layout params end is
     * used, so the last frame just writes end.
     */
    public static ValueAnimator createHeightAnimator(final View view, int start, final int end) {
        final int originalHeight = view.getLayoutParams() != null ? view.getLayoutParams().height : end;

        final ValueAnimator animator = ValueAnimator.ofInt(start, end);
        animator.addUpdateListener(new HeightUpdateListener(view, end, originalHeight));

        return animator;
    }

    /**
     * Before API 16 the removal method is named removeGlobalOnLayoutListener.
     */
    public static void removeLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        if (Build.VERSION.SDK_INT < 16) {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        } else {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }

    /**
     * Builds an unstarted set that shrinks the view from its measured height to 0 while fading
     * alpha 1 to 0 over config_mediumAnimTime, then sets it GONE. The last height frame restores
     * the original layout height, so the view keeps its sizing rule while GONE.
     */
    public static com.nineoldandroids.animation.AnimatorSet createHideAnimator(final View view) {
        int duration = view.getResources().getInteger(android.R.integer.config_mediumAnimTime);
        int originalHeight = view.getMeasuredHeight();

        final com.nineoldandroids.animation.AnimatorSet animSet = new com.nineoldandroids.animation.AnimatorSet();
        animSet.playTogether(
            createHeightAnimator(view, originalHeight, 0),
            ObjectAnimator.ofFloat(view, "alpha", 1f, 0f)
        );
        animSet.setDuration(duration);
        animSet.addListener(new HideOnEndListener(view));

        return animSet;
    }

    /**
     * The keyboard is hidden only while the field has a window token; focus is cleared in either
     * case.
     */
    public static void hideKeyboard(EditText editText) {
        if (editText.getWindowToken() != null) {
            InputMethodManager inputManager = (InputMethodManager)
                    editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }

        editText.clearFocus();
    }

    /**
     * Slides a view in from above or out upward by animating its top margin between minus its
     * height and 0, passing the offset to the fragment. Calls are ignored while a slide is stored
     * in the tag, or when the view is already in the requested state.
     */
    public static void slideInOut(final View view, final BaseListFragment2 fragment, boolean show) {
        if (view.getTag(ViewIds.tag_id_view_animation) == null) {
            int topOffset = view.getHeight();
            int start = 0, end = 0;

            if (show) {
                if (view.getVisibility() == View.VISIBLE)
                    return;  //already visible

                // For example, a 120-pixel view being shown starts at margin -120, just above its
                // place, and is made VISIBLE before the first frame; hiding runs from 0 to -120.
                start = -topOffset;
                view.setVisibility(View.VISIBLE);
                end = 0;
            } else {
                if (view.getVisibility() != View.VISIBLE)
                    return;  //already not visible

                end = -topOffset;
                start = 0;
            }

            final Resources res = view.getResources();
            final ValueAnimator animator = ValueAnimator.ofInt(start, end);
            animator.setDuration(res.getInteger(android.R.integer.config_mediumAnimTime));
            animator.setInterpolator(new DecelerateInterpolator());
            animator.addUpdateListener(new TopMarginUpdateListener(view, fragment, topOffset, end, show));

            // The tag stays set until the listener sees the end margin, which blocks overlapping
            // slides.
            view.setTag(ViewIds.tag_id_view_animation, animator);
            animator.start();
        }
    }
}
