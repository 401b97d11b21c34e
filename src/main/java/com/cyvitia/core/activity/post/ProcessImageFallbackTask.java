/*
 * Shows a waiting dialog while the inherited crop work runs, then dismisses it and hands the
 * result back to CreatePostActivity. On success it stores the cropped URI, animates the preview in
 * with the new bitmap and enables the filter checkbox. When the cropped URI is null it shows an
 * error toast instead.
 */
package com.cyvitia.core.activity.post;

import android.graphics.Bitmap;
import android.net.Uri;
import android.widget.Toast;

import com.cyvitia.core.StringResources;
import com.cyvitia.core.adapter.ImageCropTask;
import com.cyvitia.core.fragment.FragmentHelper;
import com.cyvitia.core.fragment.MessageDialogFragment;

final class ProcessImageFallbackTask extends ImageCropTask {

	final CreatePostActivity activity;


	/**
	 * The first activity receives every UI update, and the second is passed to ImageCropTask as
	 * its listener.
	 */
	public ProcessImageFallbackTask(CreatePostActivity postImageActivity, CreatePostActivity renderScriptListener) {
		super(renderScriptListener);
		activity = postImageActivity;
	}


	@Override
	protected final void onStart() {
		MessageDialogFragment msgDialog = new MessageDialogFragment();
		msgDialog.setArguments(MessageDialogFragment.newInstance(activity.getString(StringResources.wait_image_processing), false));

		msgDialog.show(activity.getSupportFragmentManager(), ":fragment_dialogue");
	}

	@Override
	protected final void onResult(Bitmap obj) {
		Bitmap doGetBitmap = (Bitmap) obj;
		FragmentHelper.dismissFragment(activity.getSupportFragmentManager(), ":fragment_dialogue");
		CreatePostActivity createPostActivity = activity;
		Uri imageUri = croppedUri;
		// The activity's imageTask reference is cleared on both outcomes, before the URI is
		// checked.
		createPostActivity.imageTask = null;
		if (imageUri == null) {
			Toast.makeText(createPostActivity, StringResources.error_couldnt_process_image, Toast.LENGTH_SHORT).show();
		} else {
			createPostActivity.croppedImageUri = imageUri;
			createPostActivity.animateImagePreview(true, doGetBitmap);
			if(createPostActivity.imagePost.filterCheckBox != null && !createPostActivity.imagePost.filterCheckBox.isEnabled()) {
				createPostActivity.imagePost.filterCheckBox.setEnabled(true);
			}
		}
	}
}
