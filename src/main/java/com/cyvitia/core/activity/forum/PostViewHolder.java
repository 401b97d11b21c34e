/*
 * Finds the form's sender picture, category label, message field and title field once under the
 * given root. It also reveals the category label with a height animation from zero to its measured
 * height.
 */
package com.cyvitia.core.activity.forum;

import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;

import com.cyvitia.core.ViewIds;
import com.cyvitia.core.cell.BaseHolder;
import com.cyvitia.core.util.ViewAnimUtils;
import com.cyvitia.core.view.CustomEditText;
import com.cyvitia.core.view.CustomTextView;

final class PostViewHolder extends BaseHolder {

	public final ImageView senderPicture;
	public final CustomTextView category;
	public final CustomEditText postText;
	public final CustomEditText postTitle;

	protected PostViewHolder(View viewRoot) {
		super(viewRoot);
		senderPicture = (ImageView) viewRoot
				.findViewById(ViewIds.imageViewSenderPicture);
		postText = (CustomEditText) viewRoot
				.findViewById(ViewIds.editTextViewPost);
		postTitle = (CustomEditText) viewRoot
				.findViewById(ViewIds.editTextViewPostTitle);
		category = (CustomTextView) viewRoot
				.findViewById(ViewIds.textViewForumCategory);
	}

	// Makes the view visible and animates its height once it is measured
	public final static void showCategory(final View view, final int animationDuration) {
		// Made visible first so the next layout pass measures it; the pre-draw callback then reads
		// that height.
		view.setVisibility(View.VISIBLE);
		view.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
			@Override
			public boolean onPreDraw() {
				// Removed at once so the animation starts only on the first pre-draw, not on every
				// frame.
				view.getViewTreeObserver().removeOnPreDrawListener(this);
				final int measuredHeight = view.getMeasuredHeight();
				ViewAnimUtils.createHeightAnimator(view, 0, measuredHeight).setDuration(animationDuration).start();
				// Returning false cancels this frame, so the view is not drawn at full height
				// before the animator shrinks it to 0.
				return false;
			}
		});
	}
}
