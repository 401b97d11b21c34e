/*
 * Looks up the views of an image-post layout once, in the constructor, and keeps them as public
 * final fields that the processing tasks in this package read directly. It also registers a layout
 * listener on the picture container. Once the container has been laid out and its width is known,
 * the listener sets the container's minimum height to that width, so it is never shorter than a
 * square.
 */
package com.cyvitia.core.activity.post;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.CheckBox;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.cyvitia.core.ViewIds;
import com.cyvitia.core.cell.BaseHolder;
import com.cyvitia.core.util.ViewAnimUtils;
import com.cyvitia.core.view.CustomEditText;
import com.cyvitia.core.view.CustomTextView;

final class PostImageViewHolder extends BaseHolder {

	public final CustomEditText postEditText;
	public final ImageView pictureView;
	public final ViewGroup pictureContainer;
	public final CustomTextView hintView;
	public final ImageButton closeButton;
	public final CheckBox filterCheckBox;


	protected PostImageViewHolder(View view) {
		super(view);
		pictureView = (ImageView) view.findViewById(ViewIds.imageViewPicture);
		postEditText = (CustomEditText) view.findViewById(ViewIds.editTextViewPost);
		pictureContainer = (ViewGroup) view.findViewById(ViewIds.container_post_image);
		hintView = (CustomTextView) view.findViewById(ViewIds.textViewHint);
		// The width is still zero while the constructor runs, so the sizing has to wait for a
		// global layout pass.
		pictureContainer.getViewTreeObserver().addOnGlobalLayoutListener(new SquareContainerListener(this));
		closeButton = (ImageButton) view.findViewById(ViewIds.buttonClose);
		filterCheckBox = (CheckBox) view.findViewById(ViewIds.apply_filter_checkbox);
	}

	static final class SquareContainerListener implements ViewTreeObserver.OnGlobalLayoutListener {

		final PostImageViewHolder holder;


		SquareContainerListener(PostImageViewHolder viewHolder) {
			holder = viewHolder;
		}


		@Override
		public final void onGlobalLayout() {
			ViewAnimUtils.removeLayoutListener(holder.pictureContainer, this);
			// Make the container at least as tall as it is wide
			int height = holder.pictureContainer.getWidth();
			// For a 720 px wide container the minimum height becomes 720, and taller content can
			// still make it grow.
			holder.pictureContainer.setMinimumHeight(height);
		}


	}


}
