package com.cyvitia.core.application;

import android.net.Uri;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.b_2;
import com.bumptech.glide.e_2;
import com.bumptech.glide.g_2;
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
            Class<Uri> modelClass = Uri.class;
            g_2 requests = e_2.b(imageView.getContext());
            com.bumptech.glide.load.b.p modelLoader = e_2.a(modelClass, requests.a);
            com.bumptech.glide.load.b.p descriptorLoader = e_2.b(Uri.class, requests.a);
            // Fails fast when no loader is registered for Uri, which would otherwise fail later in
            // the request.
            if (modelLoader == null && descriptorLoader == null) {
                throw new IllegalArgumentException("Unknown type " + String.valueOf(Uri.class)
                        + ". You must provide a Model of a type for which there is a registered ModelLoader, if you are using a custom model, you must first call Glide#register with a ModelLoaderFactory for your custom model class");
            }
            b_2 request = (b_2) new b_2<>(Uri.class, modelLoader, descriptorLoader, requests.a,
                    requests.d, requests.c, requests.b, requests.e).a(uri);
            request.a(DiskCacheStrategy.ALL);
            // -1 means no placeholder; any other value is used as a drawable resource id.
            if (placeholderId != -1) {
                request.a(placeholderId).b();
            }
            // Size is applied only when both dimensions are positive; 0 by 100 loads at the
            // default size.
            if (width > 0 && height > 0) {
                request.a(width, height).a();
            }
            request.a(imageView);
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
            Class<Uri> modelClass = Uri.class;
            g_2 requests = e_2.b(imageView.getContext());
            com.bumptech.glide.load.b.p modelLoader = e_2.a(modelClass, requests.a);
            // wrap the model loader before building the request
            com.bumptech.glide.load.b.b.c wrappedLoader = new com.bumptech.glide.load.b.b.c(requests.a, modelLoader);
            com.bumptech.glide.load.b.p descriptorLoader = e_2.b(Uri.class, requests.a);
            b_2 request = (b_2) new b_2<>((Class) Uri.class, wrappedLoader, descriptorLoader, requests.a,
                    requests.d, requests.c, requests.b, requests.e).a(uri);
            request.a(DiskCacheStrategy.ALL);
            if (placeholderId != -1) {
                request.a(placeholderId).b();
            }
            request.a(imageView);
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
