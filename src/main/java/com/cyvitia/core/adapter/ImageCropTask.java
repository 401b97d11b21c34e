/*
 * Background task that loads a square thumbnail from an image Uri, optionally post-processes it,
 * writes it to a temporary JPEG in the cache directory and returns the bitmap. The file's Uri is
 * recorded in croppedUri. Parameters are positional: the thumbnail dimension, the image Uri, then
 * an optional BitmapPostProcessor. Out-of-memory errors are logged and rethrown as Exceptions,
 * which the base task stores instead of letting them crash the app.
 */
package com.cyvitia.core.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;

import com.crashlytics.android.Crashlytics;
import com.cyvitia.core.util.ImageUtils;

import java.io.File;

public class ImageCropTask extends ParentAwareTask<Context, Object, Void, Bitmap> {

  /**
   * Set only after the JPEG is saved; it stays null on every failure path.
   */
  public Uri croppedUri = null;

  @Override
  public final Bitmap run(Object[] params) throws Exception {
    return cropImage(params);
  }

  public ImageCropTask(final Context context) {
    // The application context is used so the task never holds an Activity.
    super(context.getApplicationContext());
  }

  private Bitmap cropImage(final Object... params) throws Exception {

    // Too few parameters yield a null result with no exception recorded.
    if (params == null || params.length < 2) {
      return null;
    }

    final Integer thumbnailDimension = (Integer) params[0];
    final Uri imageUri = (Uri) params[1];

    if (imageUri == null) {
      return null;
    }

    // Optional post processor
    final BitmapPostProcessor postProcessor = params.length > 2 ?
            (BitmapPostProcessor) params[2] : null;

    final Context context = parentRef.get();

    // Crop the image
    Bitmap bitmap;
    try {
      bitmap = ImageUtils.loadSquareThumbnail(context, imageUri, thumbnailDimension);

      if (bitmap == null) {
        Crashlytics.log(android.util.Log.ERROR, getClass().getName(), "Failed to crop image: " + imageUri);

        return null;
      }
    } catch (OutOfMemoryError ex) {
      Crashlytics.log(android.util.Log.ERROR, getClass().getName(), "Run out of memeory to crop an image");

      throw new Exception("No memory to crop an image", ex);
    }

    // Bail out if async task has been canceled
    if (isCancelled()) {
      // A null result discards the bitmap, so it is recycled here to free its pixels.
      bitmap.recycle();
      return null;
    }

    if (postProcessor != null) {
      try {
        Bitmap postProcessed = postProcessor.process(context, bitmap);

        // A processor may return the same instance or null; in both cases the original bitmap is
        // kept.
        if (postProcessed != null && postProcessed != bitmap) {
          bitmap.recycle();

          bitmap = postProcessed;
        }
      } catch (OutOfMemoryError ex) {
        bitmap.recycle();

        Crashlytics.log(android.util.Log.ERROR, getClass().getName(),
                "Run out of memeory to postprocess an image");

        throw new Exception("No memory to postprocess an image", ex);
      }
    }

    // Save bitmap to the file
    final File tempPhotoFile = File.createTempFile("cropped_", ".jpg", context.getCacheDir());

    if (ImageUtils.saveAsJpeg(bitmap, tempPhotoFile)) {
      croppedUri = Uri.fromFile(tempPhotoFile);
    } else {
      // When saving fails, the task returns null and croppedUri stays null.
      bitmap.recycle();
      bitmap = null;
    }

    return bitmap;
  }

}
