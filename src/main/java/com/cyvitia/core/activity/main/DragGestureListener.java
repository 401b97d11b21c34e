/*
 * Moves a view inside a FrameLayout by dragging it. Each scroll event shifts the view's right and
 * bottom margins by the finger's travel since the down event. The dragged flag is cleared on each
 * down and set on any scroll, so the touch handler can tell a drag from a tap.
 */
package com.cyvitia.core.activity.main;

import android.content.res.Resources;
import android.graphics.Rect;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

final class DragGestureListener extends GestureDetector.SimpleOnGestureListener {
	final View view;
	final int statusBarHeight;
	boolean dragged;

	DragGestureListener(View view) {
		this.view = view;
		Resources res = view.getResources();
		int statusId = res.getIdentifier("status_bar_height", "dimen", "android");
		// If the platform has no status bar dimen, 0 is used, so the bottom bound ignores it.
		statusBarHeight = (statusId > 0) ? res.getDimensionPixelSize(statusId) : 0;
	}

	@Override
	public final boolean onDown(MotionEvent e) {
		dragged = false;
		view.setPressed(true);
		return true;
	}

	@Override
	public final boolean onScroll(MotionEvent e1, MotionEvent e2,float distanceX, float distanceY) {
		dragged = true;
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)view.getLayoutParams();
		// Positive x and y mean the finger moved left or up, which raises the margins and moves
		// the view toward the top-left. For example, a 20px leftward move on a 48px right margin
		// gives 68.
		float x = e1.getX() - e2.getX();
		float y = e1.getY() - e2.getY();
		int rightMargin = (int)(x + lp.rightMargin);
		int bottomMargin = (int)(y + lp.bottomMargin);
		ViewGroup parent = (ViewGroup)view.getParent();
		Rect area = new Rect();
		if (!parent.getLocalVisibleRect(area)) return true;
		boolean changed = false;
		// Each axis changes only while its new margin stays strictly between 0 and the visible
		// parent size minus the view size. A drag past an edge leaves that axis where it was.
		if (rightMargin > 0 && rightMargin < area.width() - view.getWidth()) {
			changed = true;
			lp.rightMargin = rightMargin;
		}
		if (bottomMargin > 0 && bottomMargin < area.height() - view.getHeight() - statusBarHeight) {
			changed = true;
			lp.bottomMargin = bottomMargin;
		}
		if (changed) {
			view.setLayoutParams(lp);
		}
		return true;
	}
}
