package com.cyvitia.core.activity.post;

import android.view.ViewTreeObserver;

import com.cyvitia.core.util.ViewAnimUtils;

/**
 * One-shot layout listener that squares up the picture container.
 */
final class PostImageViewHolder$1 implements ViewTreeObserver.OnGlobalLayoutListener {

	final PostImageViewHolder holder;


	PostImageViewHolder$1(PostImageViewHolder viewHolder) {
		holder = viewHolder;
	}


	@Override
	public final void onGlobalLayout() {
		// Removed first so that changing the minimum height, which triggers another layout, does
		// not call back into this listener.
		ViewAnimUtils.removeLayoutListener(holder.pictureContainer, this);
		// Make the container at least as tall as it is wide
		int height = holder.pictureContainer.getWidth();
		holder.pictureContainer.setMinimumHeight(height);
	}


}
