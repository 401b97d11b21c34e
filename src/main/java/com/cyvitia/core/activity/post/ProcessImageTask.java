/*
 * Follows the same flow as ProcessImageFallbackTask: a waiting dialog under the tag
 * ':fragment_dialogue' covers the crop. onResult dismisses it, clears the activity's imageTask,
 * and then either shows an error toast for a null cropped URI or stores the URI. The difference is
 * the preview: if the picture view is already visible, the new bitmap replaces its content
 * directly, and only a hidden preview is animated in.
 */
package com.cyvitia.core.activity.post;

import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.Toast;

import com.cyvitia.core.StringResources;
import com.cyvitia.core.adapter.ImageCropTask;
import com.cyvitia.core.fragment.FragmentHelper;
import com.cyvitia.core.fragment.MessageDialogFragment;

final class ProcessImageTask extends ImageCropTask {

	final CreatePostActivity activity;


	public ProcessImageTask(CreatePostActivity processPostImageActivity, CreatePostActivity createPostActivity) {
		super(createPostActivity);
		activity = processPostImageActivity;
	}


	@Override
	protected final void onStart() {
		MessageDialogFragment msgDialog = new MessageDialogFragment();
		msgDialog.setArguments(MessageDialogFragment.newInstance(activity.getString(StringResources.wait_image_processing), false));

		msgDialog.show(activity.getSupportFragmentManager(), ":fragment_dialogue");
	}

	@Override
	protected final void onResult(Bitmap obj) {
		Bitmap bitmap = (Bitmap) obj;
		FragmentHelper.dismissFragment(activity.getSupportFragmentManager(), ":fragment_dialogue");
		CreatePostActivity createPostActivity = activity;
		Uri imageUri = croppedUri;
		createPostActivity.imageTask = null;
		if (imageUri == null){
			Toast.makeText(createPostActivity, StringResources.error_couldnt_process_image, Toast.LENGTH_SHORT).show();
		} else {
			createPostActivity.croppedImageUri = imageUri;
			// This check avoids replaying the reveal animation when an earlier image is already
			// showing.
			if (createPostActivity.imagePost.pictureView.getVisibility() == View.VISIBLE) {
				createPostActivity.imagePost.pictureView.setImageBitmap(bitmap);
			} else {
				createPostActivity.animateImagePreview(true, bitmap);
			}
			// The filter checkbox becomes enabled only after a crop succeeds, and the null guard
			// covers the case where findViewById found no checkbox.
			if(createPostActivity.imagePost.filterCheckBox != null && !createPostActivity.imagePost.filterCheckBox.isEnabled()) {
				createPostActivity.imagePost.filterCheckBox.setEnabled(true);
			}
		}
	}
}
