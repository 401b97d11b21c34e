/*
 * Adds a draggable floating button over the activity's content after the first layout pass, shows
 * a two-step help overlay the first time, and fades the button in or out as tabs change. A tap on
 * the button opens the post-type menu with this activity as the listener, and a drag moves it
 * through DragGestureListener. onDialogButtonClick chains the first overlay's button to the second
 * overlay and saves a preference flag only when the second one is acknowledged. onTabSelected does
 * nothing until the layout callback has stored the button.
 */
package com.cyvitia.core.activity.main;

import android.content.Context;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.ActionBar;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.cyvitia.core.DimenResIds;
import com.cyvitia.core.DrawableIds;
import com.cyvitia.core.LayoutResources;
import com.cyvitia.core.StyleResources;
import com.cyvitia.core.ViewIds;
import com.cyvitia.core.application.Application;
import com.cyvitia.core.application.PrefsStore;
import com.cyvitia.core.fragment.DialogClickListener;
import com.cyvitia.core.fragment.FragmentHelper;
import com.cyvitia.core.fragment.LayoutDialogFragment;
import com.cyvitia.core.util.ViewAnimUtils;

/** The base activity for displaying the {@code FloatingButton}. */
public abstract class FloatingButtonActivity extends MainActivityBase implements DialogClickListener {

	/**
	 * Null until the first global layout callback creates the button and adds it to the view tree.
	 */
	ImageButton floatingButton; 

	/** {@inheritDoc} Adds the {@code FloatingButton} to make posts. */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		final ViewGroup divider = (ViewGroup)findViewById(android.R.id.content); 
		// The listener removes itself on its first call, so the button and the help overlay are
		// created only once, after the content view has been laid out.
		divider.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public final void onGlobalLayout() {
				ViewAnimUtils.removeLayoutListener(divider, this);
				final Context context = divider.getContext();
				final ImageButton floatingButton = new ImageButton(context);
				final DragGestureListener dragHandler = new DragGestureListener(floatingButton);
				final android.support.v4.view.GestureDetectorCompat gestureDetector = new android.support.v4.view.GestureDetectorCompat(context, dragHandler);
				floatingButton.setBackgroundResource(DrawableIds.add_floating_button_bg_selector); 
				floatingButton.setOnTouchListener(new View.OnTouchListener() {
					@Override
					public final boolean onTouch(View v, MotionEvent event) {
						boolean handled = gestureDetector.onTouchEvent(event);
						// The dragged flag keeps the final up of a drag from also opening the
						// menu. Only an up event the detector did not report as handled can open
						// it.
						if (!handled && !dragHandler.dragged && (event.getAction() & MotionEvent.ACTION_MASK) == MotionEvent.ACTION_UP) {
							SharePostHelper.showPostMenu(context, floatingButton, FloatingButtonActivity.this, null);
						} 
						return handled;
					}
				});
				Resources res = context.getResources();
				final int buttonLp = (int)res.getDimension(DimenResIds.floating_button_size);
				// The button's size and margins come from dimension resources, and it is anchored
				// to the bottom-end corner. It is added to the view two levels above the content
				// view.
				FrameLayout.LayoutParams lp = new FrameLayout.LayoutParams(buttonLp, buttonLp, Gravity.BOTTOM | Gravity.END);
				int margin = (int)res.getDimension(DimenResIds.default_margin_large);
				lp.rightMargin = margin;
				lp.bottomMargin = margin;
				ViewGroup frame = (ViewGroup) divider.getParent().getParent();
				frame.addView(floatingButton, lp);
				FloatingButtonActivity.this.floatingButton = floatingButton;
				// The flag is written only after the second overlay is acknowledged. Leaving
				// before that step means the help is shown again on the next creation.
				if (!PrefsStore.getBoolean("help_event_button_shown")) {
					LayoutDialogFragment frg = new LayoutDialogFragment();
					frg.setArguments(LayoutDialogFragment.createArguments(LayoutResources.overlay_event_post, ViewIds.overlayEventPostGotIt));
					frg.setCancelable(false);
					frg.setStyle(DialogFragment.STYLE_NO_FRAME, StyleResources.Theme_CoreAppTheme_OverlayHelp);
					frg.show(getSupportFragmentManager(), "overlay_fragment");
				}
			}
		});
	}

	/** {@inheritDoc} */
	@Override
	public final void onDialogButtonClick(LayoutDialogFragment dialog, View v) {
		// Swaps the first overlay for the second in one transaction under the same tag. That lets
		// the branch below dismiss the second overlay by that tag.
		if (v.getId() == ViewIds.overlayEventPostGotIt) {
			LayoutDialogFragment frg = new LayoutDialogFragment();
			frg.setArguments(LayoutDialogFragment.createArguments(LayoutResources.overlay_event_move, ViewIds.overlayEventMoveGotIt));
			frg.setCancelable(false);
			frg.setStyle(DialogFragment.STYLE_NO_FRAME, StyleResources.Theme_CoreAppTheme_OverlayHelp);
			FragmentTransaction tx = getSupportFragmentManager().beginTransaction();
			if (dialog != null) tx.remove(dialog);
			tx.add(frg, "overlay_fragment");
			tx.commit();
		} else if (v.getId() == ViewIds.overlayEventMoveGotIt) {
			FragmentHelper.dismissFragment(getSupportFragmentManager(), "overlay_fragment");
			// Only acknowledging the second overlay marks the help as shown.
			PrefsStore pref = Application.getPreferences();
			pref.putTrueFlag("help_event_button_shown");
			pref.commit();
		}
	}

	/** {@inheritDoc} Handles the {@code FloatingButton} visibility. */
	@Override
	public final void onTabSelected(ActionBar.Tab actionBar, FragmentTransaction tx) {
		if (floatingButton == null) return;
		final Resources res = getResources();
		// The tag holds the visibility a running animation is heading for. Checking it in place of
		// the current visibility while it is set stops a second fade in the same direction from
		// starting, and still lets a reverse fade start mid-animation.
		final Integer targetVisib = (Integer)floatingButton.getTag(ViewIds.tag_id_next_visibility);
		final int currentVisib = floatingButton.getVisibility();
		final Integer nextVisib = (targetVisib != null) ? targetVisib : currentVisib;
		// A fade-in starts only when the button is gone or heading to gone. A fade-out starts only
		// when it is visible or heading to visible. Any other case does nothing.
		if (isFloatingButtonVisible(actionBar)) {
			if (nextVisib == View.GONE) {
				floatingButton.setTag(ViewIds.tag_id_next_visibility, View.VISIBLE);
				// Alpha runs from 0 to 1 over the platform's medium animation time. Visibility and
				// clickability change only when the animation ends or is cancelled.
				com.nineoldandroids.animation.ObjectAnimator anim = com.nineoldandroids.animation.ObjectAnimator.ofFloat(floatingButton, "alpha", 0F, 1F).setDuration(res.getInteger(android.R.integer.config_mediumAnimTime));
				anim.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
					private void showButton() {
						// Clearing the tag makes the next tab change fall back to the real
						// visibility.
						floatingButton.setTag(ViewIds.tag_id_next_visibility, null);
						floatingButton.setVisibility(View.VISIBLE);
						floatingButton.setClickable(true);
						// Below API level 11, the button is also added to the decor view here when
						// shown, and removed from its parent when hidden.
						if (Build.VERSION.SDK_INT < 11) {
							((ViewGroup)getWindow().getDecorView()).addView(floatingButton);
						}
					}
					@Override
					public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
						showButton();
					}

					@Override
					public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
						showButton();
					}
				});
				anim.start();
			}
		} else {
			if (nextVisib == View.VISIBLE) {
				floatingButton.setTag(ViewIds.tag_id_next_visibility, View.GONE);
				// Mirror of the fade-in: alpha goes from 1 to 0, and the button becomes gone and
				// unclickable only on end or cancel.
				com.nineoldandroids.animation.ObjectAnimator anim = com.nineoldandroids.animation.ObjectAnimator.ofFloat(floatingButton, "alpha", 1F, 0F).setDuration(res.getInteger(android.R.integer.config_mediumAnimTime));
				anim.addListener(new com.nineoldandroids.animation.AnimatorListenerAdapter() {
					private void hideButton() {
						floatingButton.setTag(ViewIds.tag_id_next_visibility, null);
						floatingButton.setVisibility(View.GONE);
						floatingButton.setClickable(false);
						if (Build.VERSION.SDK_INT < 11) {
							((ViewGroup)floatingButton.getParent()).removeView(floatingButton);
						}
					}
					@Override
					public void onAnimationCancel(com.nineoldandroids.animation.Animator animation) {
						hideButton();
					}

					@Override
					public void onAnimationEnd(com.nineoldandroids.animation.Animator animation) {
						hideButton();
					}
				});
				anim.start();
			}
		}
	}

	/**
	 * Returns true for corresponding actionBar (e.g. Events) position for which{@code FloatingButton} should be visible.
	 * @param actionBar the active actionBar
	 * @return true if {@code FloatingButton} should be visible
	 */
	protected abstract boolean isFloatingButtonVisible(ActionBar.Tab actionBar);
}
