/*
 * Crops an image for the FragmentRegister it was created with and hands the result back to that
 * fragment. onStart shows a waiting dialog. onResult clears the fragment's imageTask, removes that
 * dialog, then either stores the cropped Uri and shows the bitmap or shows an error toast.
 */
package com.cyvitia.core.activity.startup;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.widget.Toast;

import com.cyvitia.core.StringResources;
import com.cyvitia.core.adapter.ImageCropTask;
import com.cyvitia.core.fragment.FragmentHelper;

final class ProcessImageTask extends ImageCropTask
{
    final FragmentRegister
        registerFragment;
    
    public ProcessImageTask(FragmentRegister removedFragment, Context context)
    {
        super(context);
        registerFragment = removedFragment;
    }

    @Override
    protected final void onStart()
    {
        // The dialog is shown only while the fragment is resumed, because a dialog transaction on
        // a paused or back-stacked fragment could run after its state was saved.
        if (registerFragment.isResumed())
            FragmentHelper.showOrDismissDialog(registerFragment.getChildFragmentManager(), ":dialogue_tag", true, registerFragment.getString(StringResources.wait_image_processing));
    }

    @Override
    protected final void onResult(Bitmap target)
    {
        // croppedUri comes from ImageCropTask. When it is null, the else branch below shows the
        // error toast instead of updating the form.
        final Uri
            processed = croppedUri;
        Bitmap
            image = (Bitmap)target;
        
        // Cleared before either branch runs, so the fragment stops holding this finished task
        // whatever the outcome.
        registerFragment.imageTask = null;
        // in case fragment was on the back stack, this can be called from resume due to restarted task
        if (registerFragment.isResumed())
            FragmentHelper.dismissFragment(registerFragment.getChildFragmentManager(), ":dialogue_tag");
        
        if (processed != null)
        {
            registerFragment.imageUri = processed;
            registerFragment.views.profilePictureView.setImageBitmap(image);
        }
        else
        {
            FragmentActivity
                activity = registerFragment.getActivity();
            // getActivity returns null once the fragment is detached, and in that case no toast is
            // shown.
            if (activity != null)
                Toast.makeText(activity, StringResources.error_couldnt_process_image, Toast.LENGTH_SHORT).show();
        }
    }

}
