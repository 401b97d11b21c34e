/*
 * Runs the profile photo crop with a progress dialog shown in the edit profile fragment's child
 * fragment manager. When the crop finishes it either installs the cropped image in that fragment
 * or reports a failure.
 */
package com.cyvitia.core.activity.main.profile;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.cyvitia.core.StringResources;
import com.cyvitia.core.adapter.ImageCropTask;
import com.cyvitia.core.fragment.FragmentHelper;

/**
 * Shows the processed profile image once it is ready
 */
final class ImageProcessTask extends ImageCropTask {
	final FragmentEditProfile fragment;
	public ImageProcessTask(FragmentEditProfile fragment, Context context) {
		super(context);
		this.fragment = fragment;
	}

	@Override
	protected final void onStart() {
		FragmentHelper.showOrDismissDialog(fragment
				.getChildFragmentManager(), "progress_fragment_tag", 
				true, fragment.getString(
						StringResources.wait_image_processing));
	}
	@Override
	protected final void onResult(Bitmap result) {
		Bitmap bitmap = (Bitmap) result;
		// croppedUri comes from ImageCropTask; a null value is treated as a failed crop.
		Uri imageUri = croppedUri;
		FragmentHelper.showOrDismissDialog(
				fragment.getChildFragmentManager(), 
				"progress_fragment_tag", 
				false, null);
		
		FragmentEditProfile profile = fragment;
		// Clearing the fragment's task reference marks the crop as finished, whatever its outcome.
		profile.task = null;
		// set the profile image
		if(imageUri != null) {
			profile.imageUri = imageUri;
			profile.views.photoView.setImageBitmap(bitmap);
		} else {
			// The toast needs an activity, so it is skipped once the fragment is detached.
			FragmentActivity activity = profile.getActivity();
			// show an error and stop
			if(activity != null) {
				Toast.makeText(activity, 
						StringResources.error_couldnt_process_image, 
						Toast.LENGTH_SHORT).show();
			}
		}
	}
}
