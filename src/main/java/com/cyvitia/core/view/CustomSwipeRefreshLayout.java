package com.cyvitia.core.view;

import android.content.Context;
import android.support.v4.widget.SwipeRefreshLayout;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * Swipe refresh layout around the list of the list screens. Unlike its base, it obeys a list's
 * request to stop intercepting touches (the profile header asks for this while it scrolls), and
 * its spinner can be moved down below a header laid over the list.
 */
public class CustomSwipeRefreshLayout extends SwipeRefreshLayout {

	/**
	 * Set by requestDisallowInterceptTouchEvent(true); cleared when a new gesture starts.
	 */
	private boolean interceptionStopped;

	/**
	 * Integer.MIN_VALUE until the first setProgressBarTop(); any real top then differs from it and
	 * moves the spinner.
	 */
	private int progressBarTop = Integer.MIN_VALUE;

	public CustomSwipeRefreshLayout(final Context context) {
		super(context);
	}

	public CustomSwipeRefreshLayout(final Context context, final AttributeSet attrs) {
		super(context, attrs);
	}

	/**
	 * Places the spinner so that it starts hidden above top and comes to rest 64dp below it.
	 */
	public void setProgressBarTop(final int top) {
		// Moving the spinner resets it, so an unchanged top is skipped.
		if (top != progressBarTop) {
			progressBarTop = top;
			// 64dp in pixels: at density 2 the spinner rests 128px below top.
			final int distance = (int) (64 * getResources().getDisplayMetrics().density);
			// Starting one spinner diameter above top keeps the spinner fully hidden before a
			// pull.
			setProgressViewOffset(false, top - getProgressCircleDiameter(), top + distance);
		}
	}

	@Override
	public void requestDisallowInterceptTouchEvent(final boolean disallowIntercept) {
		interceptionStopped = disallowIntercept;
		super.requestDisallowInterceptTouchEvent(disallowIntercept);
	}

	@Override
	public boolean onInterceptTouchEvent(final MotionEvent ev) {
		// ACTION_DOWN starts a new gesture, so an earlier request no longer holds.
		if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
			interceptionStopped = false;
		}
		// Once a child has asked, the base's own check is skipped and the whole gesture stays with
		// the child.
		return !interceptionStopped && super.onInterceptTouchEvent(ev);
	}
}
