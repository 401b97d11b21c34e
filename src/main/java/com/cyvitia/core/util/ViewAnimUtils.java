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

import com.b.a.r;
import com.b.a.x;
import com.b.c.a_2;
import com.cyvitia.core.DrawableIds;
import com.cyvitia.core.IntegerResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.fragment.BaseListFragment2;

/**
 * Static helpers that animate views and keep at most one running animation per view in the
 * ViewIds.tag_id_view_animation tag.
 */
public final class ViewAnimUtils {

    /**
     * Requires the view's layout params to be MarginLayoutParams; any other type throws
     * ClassCastException.
     */
    public static int getTopMargin(View view) {
        final ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        return mlp.topMargin;
    }

    public static void setTopMargin(View view, int topMargin) {
        final ViewGroup.MarginLayoutParams mlp = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
        // Skips setLayoutParams when nothing changes, so no extra layout pass is requested.
        if (mlp.topMargin != topMargin) {
            mlp.topMargin = topMargin;
            view.setLayoutParams(mlp);
        }
    }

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
     * Replaces the view's background with the progress drawable and cycles its level indefinitely;
     * the animator is stored in the tag so stopSpinner can find it.
     */
    public static void startSpinner(View view) {
        final Resources resources = view.getResources();
        final RotateDrawable spinner = (RotateDrawable) resources.getDrawable(DrawableIds.progress);
        ((GradientDrawable) spinner.getDrawable()).setLevel(10000);
        view.setBackgroundDrawable(spinner);
        // Animating "level" over 0..10000 covers the full range a RotateDrawable maps to its
        // rotation.
        final r spinnerAnimator = r.a(spinner, "level", 0, 10000);
        // repeat forever
        spinnerAnimator.i = -1;
        spinnerAnimator.a(new LinearInterpolator());
        spinnerAnimator.b(resources.getInteger(IntegerResources.config_progressAnimTime));
        spinnerAnimator.a();

        view.setTag(ViewIds.tag_id_view_animation, spinnerAnimator);
    }

    /**
     * Does nothing when no animator is stored in the tag, so calling it twice is harmless.
     */
    public static void stopSpinner(View view) {
        final x spinner = (x) view.getTag(ViewIds.tag_id_view_animation);
        if (spinner != null) {
            // Clears the tag before ending the animator, so a later start sees the view as idle.
            view.setTag(ViewIds.tag_id_view_animation, null);
            spinner.b();
            // Resets rotation through the helper when that branch applies, otherwise through the
            // platform property.
            if (com.b.c.a.a.a)
                com.b.c.a.a.a(view).b(0f);
            else
                view.setRotation(0f);
        }
    }

    /**
     * Cross-fades from view to spinnerView while the spinner rotates; the call is ignored if
     * spinnerView already holds a spinner animator.
     */
    public static void showSpinnerOver(final View view, final ImageView spinnerView) {
        if (spinnerView.getTag(ViewIds.tag_id_view_animation) == null) {
            final com.b.a.a animation = (com.b.a.a) view.getTag(ViewIds.tag_id_view_animation);
            // Any animation still running on the view is stopped first so two fades never drive
            // its alpha at once.
            if (animation != null)
                animation.b();

            final Resources resources = spinnerView.getResources();
            Drawable drawable = spinnerView.getDrawable();
            // An existing drawable on spinnerView is reused; a new one is created only when none
            // is set.
            if (drawable == null) {
                drawable = (RotateDrawable) resources.getDrawable(DrawableIds.progress);
                final GradientDrawable grad = (GradientDrawable) ((RotateDrawable) drawable).getDrawable();
                grad.setLevel(10000);
                if (view.getHeight() > 0 && view.getHeight() > 0) {
                    // Mutates before resizing so the shared drawable state of other progress
                    // drawables keeps its size.
                    grad.mutate();
                    // Sizes the spinner to a square the height of the view it covers, e.g. a 48px
                    // tall button gives a 48x48 spinner.
                    grad.setSize(view.getHeight(), view.getHeight());
                }

                spinnerView.setImageDrawable(drawable);
            }

            final r spinnerAnimator = r.a(drawable, "level", 0, 10000);
            // repeat forever
            spinnerAnimator.i = -1;
            spinnerAnimator.a(new LinearInterpolator());
            spinnerAnimator.b(resources.getInteger(IntegerResources.config_progressAnimTime));
            // This animator is what hideSpinnerOver looks for to tell whether a spinner is
            // showing.
            spinnerView.setTag(ViewIds.tag_id_view_animation, spinnerAnimator);

            final com.b.a.d showAnimator = new com.b.a.d();
            showAnimator.a(
                r.a(spinnerView, "alpha", 0f, 1f),
                r.a(view, "alpha", 1f, 0f)
            );
            showAnimator.a(new SpinnerShowListener(spinnerView, view, null));
            showAnimator.b(resources.getInteger(android.R.integer.config_mediumAnimTime));
            // Stored on the view so a later hide can stop this fade before starting its own.
            view.setTag(ViewIds.tag_id_view_animation, showAnimator);

            showAnimator.a();
            spinnerAnimator.a();
        }
    }

    /**
     * Reverses showSpinnerOver; does nothing if no spinner animator is stored on spinnerView.
     */
    public static void hideSpinnerOver(final View view, final ImageView spinnerView) {
        final com.b.a.a spinner = (com.b.a.a) spinnerView.getTag(ViewIds.tag_id_view_animation);
        if (spinner != null) {
            spinnerView.setTag(ViewIds.tag_id_view_animation, null);
            spinner.b();

            final com.b.a.a animation = (com.b.a.a) view.getTag(ViewIds.tag_id_view_animation);
            if (animation != null)
                animation.c();

            final com.b.a.d hideAnimator = new com.b.a.d();
            hideAnimator.a(
                    r.a(view, "alpha", 0f, 1f),
                    r.a(spinnerView, "alpha", 1f, 0f)
            );
            hideAnimator.a(new SpinnerHideListener(view, spinnerView, null));
            hideAnimator.b(spinnerView.getResources().getInteger(android.R.integer.config_mediumAnimTime));
            view.setTag(ViewIds.tag_id_view_animation, hideAnimator);

            hideAnimator.a();
        }
    }
    
    /**
     * Runs only when start and the current visibility agree: both visible or both not visible.
     * Otherwise the call is ignored.
     */
    public static void slideVertically(final View view, int duration, int start) {
        if (
            start != View.VISIBLE && view.getVisibility() != View.VISIBLE
            ||
            start == View.VISIBLE && view.getVisibility() == View.VISIBLE
            ) {
            boolean isGone = view.getVisibility() == View.VISIBLE;
            if (!isGone) {
                // A view that is not visible is first placed one height below its resting
                // position, so it slides up into place.
                a_2.b(view, view.getHeight());
            }
            
            com.b.c.b.a(view)
                .a(isGone ? (float) view.getHeight() : 0f)
                .a(duration)
                .a(new DecelerateInterpolator())
                .a(new SlideVisibilityListener(isGone, view))
            .a();
        }
    }

    public static void setTopPadding(View view, int topPadding) {
        if (view != null && view.getPaddingTop() != topPadding) {
            view.setPadding(view.getPaddingLeft(), topPadding, view.getPaddingRight(), view.getPaddingBottom());
        }
    }

    /**
     * When the animator reaches end, the height is set back to the height from the layout params
     * (e.g. MATCH_PARENT or WRAP_CONTENT) instead of the pixel value of end. If the layout params
     * are null, end is used.
     */
    public static x createHeightAnimator(final View view, int start, final int end) {
        final int originalHeight = view.getLayoutParams() != null ? view.getLayoutParams().height : end;

        final x animator = x.b(start, end);
        animator.a(new HeightUpdateListener(view, end, originalHeight));

        return animator;
    }

    public static void removeLayoutListener(View view, ViewTreeObserver.OnGlobalLayoutListener listener) {
        // removeGlobalOnLayoutListener is the only removal method below API 16; the newer name
        // exists from API 16 on.
        if (Build.VERSION.SDK_INT < 16) {
            view.getViewTreeObserver().removeGlobalOnLayoutListener(listener);
        } else {
            view.getViewTreeObserver().removeOnGlobalLayoutListener(listener);
        }
    }

    /**
     * Collapses the height from its measured value to 0 while fading out, then sets the view GONE
     * when finished. The caller starts the returned set.
     */
    public static com.b.a.d createHideAnimator(final View view) {
        int duration = view.getResources().getInteger(android.R.integer.config_mediumAnimTime);
        int originalHeight = view.getMeasuredHeight();

        final com.b.a.d animSet = new com.b.a.d();
        animSet.a(
            createHeightAnimator(view, originalHeight, 0),
            r.a(view, "alpha", 1f, 0f)
        );
        animSet.b(duration);
        animSet.a(new HideOnEndListener(view));

        return animSet;
    }

    public static void hideKeyboard(EditText editText) {
        // Without a window token there is no window to hide the keyboard from, but focus is still
        // cleared.
        if (editText.getWindowToken() != null) {
            InputMethodManager inputManager = (InputMethodManager)
                    editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }

        editText.clearFocus();
    }

    /**
     * Slides the view in from above or out upward by animating its top margin across its own
     * height, and reports the offset to the fragment. Ignored while another animation is stored on
     * the view, or when the view is already in the requested state.
     */
    public static void slideInOut(final View view, final BaseListFragment2 fragment, boolean show) {
        if (view.getTag(ViewIds.tag_id_view_animation) == null) {
            int topOffset = view.getHeight();
            int start = 0, end = 0;

            if (show) {
                if (view.getVisibility() == View.VISIBLE)
                    return;  //already visible

                // For a 100px view, showing runs the margin from -100 to 0 and hiding runs it from
                // 0 to -100.
                start = -topOffset;
                // Made visible before the animation starts so every margin step is drawn.
                view.setVisibility(View.VISIBLE);
                end = 0;
            } else {
                if (view.getVisibility() != View.VISIBLE)
                    return;  //already not visible

                end = -topOffset;
                start = 0;
            }

            final Resources res = view.getResources();
            final x animator = x.b(start, end);
            animator.c(res.getInteger(android.R.integer.config_mediumAnimTime));
            animator.a(new DecelerateInterpolator());
            animator.a(new TopMarginUpdateListener(view, fragment, topOffset, end, show));

            // TopMarginUpdateListener clears this tag on the last frame, which lets the next call
            // run.
            view.setTag(ViewIds.tag_id_view_animation, animator);
            animator.a();
        }
    }
}
