package com.cyvitia.core.application;

import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.DrawableTypeRequest;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.crashlytics.android.Crashlytics;

/**
 * Loads images for this app asynchronously with automatic caching
 */
public class ImageLoader {

    private static final String TAG = ImageLoader.class.getName();

    private ImageLoader() {}

    /**
     * Factory method
     */
    static ImageLoader newInstance() {
        return new ImageLoader();
    }

    /**
     * Loads and applies an image from a Uri asynchronously while caching it
     * @param imageView the target of the image
     * @param uri the location of the image
     * @param placeholderId the resource ID of an image to apply while the actual image is being loaded,
     *             or -1 for no placeholder
     * @param width the width, applied only together with a positive height
     * @param height the height, applied only together with a positive width
     */
    public static void loadSized(final ImageView imageView, final Uri uri, final int placeholderId, final int width, final int height) {
        // A null view is logged instead of thrown, so a caller gets no image and no crash.
        if (imageView == null) {
            Crashlytics.log(Log.ERROR, TAG, "ImageView cannot be null");
        } else if (uri != null && !Uri.EMPTY.equals(uri)) {
            // Glide's load(Uri) fails fast when no loader is registered for Uri, which would
            // otherwise fail later in the request.
            DrawableTypeRequest<Uri> request = Glide.with(imageView.getContext()).load(uri);
            request.diskCacheStrategy(DiskCacheStrategy.ALL);
            // -1 means no placeholder; any other value is used as a drawable resource id.
            if (placeholderId != -1) {
                request.placeholder(placeholderId).fitCenter();
            }
            // Size is applied only when both dimensions are positive; 0 by 100 loads at the
            // default size.
            if (width > 0 && height > 0) {
                request.override(width, height).centerCrop();
            }
            request.into(imageView);
        } else {
            // ensure the view is empty
            if (placeholderId == -1) {
                // we have no image
                imageView.setImageDrawable(null);
            } else {
                // we'll be using an image from our resources
                imageView.setImageResource(placeholderId);
            }
        }
    }

    /**
     * Loads and applies an image from a Uri asynchronously while caching it
     * @param imageView the target of the image
     * @param uri the location of the image
     * @param placeholderId the resource ID of an image to apply while the actual image is being loaded,
     *             or -1 for no placeholder
     */
    public static void load(final ImageView imageView, final Uri uri, final int placeholderId) {
        if (imageView == null) {
            Crashlytics.log(Log.ERROR, TAG, "ImageView cannot be null");
        } else if (uri != null && !Uri.EMPTY.equals(uri)) {
            // load from the media store, wrapping the Uri loader
            DrawableTypeRequest<Uri> request = Glide.with(imageView.getContext()).loadFromMediaStore(uri);
            request.diskCacheStrategy(DiskCacheStrategy.ALL);
            if (placeholderId != -1) {
                request.placeholder(placeholderId).fitCenter();
            }
            request.into(imageView);
        } else {
            // ensure the view is empty
            if (placeholderId == -1) {
                // we have no image
                imageView.setImageDrawable(null);
            } else {
                // we'll be using an image from our resources
                imageView.setImageResource(placeholderId);
            }
        }
    }
}
