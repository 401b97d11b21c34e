/*
 * Draws a bundled drawable resource on top of the given bitmap, stretched to the bitmap's full
 * size, and returns that same bitmap object. The resource is read through an android.resource URI
 * built from the package name and the numeric id. It is then decoded, scaled with a matrix and
 * drawn with filtering and dithering. The decoded overlay is recycled afterwards.
 */
package com.cyvitia.core.activity.post;

import android.content.ContentResolver;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.net.Uri;

import com.cyvitia.core.adapter.BitmapPostProcessor;
import com.cyvitia.core.util.ContentStreams;
import com.cyvitia.core.util.ImageUtils;

import java.io.IOException;
import java.io.InputStream;

final class ResourceBitmapTransformation implements BitmapPostProcessor {

	private final int resourceId;

	public ResourceBitmapTransformation(int resourceId) {
		this.resourceId = resourceId;
	}

	@Override
	public final Bitmap process(Context context, Bitmap bitmap) throws IOException {
		InputStream is= null;
		Bitmap overlay = null;
		Uri uri = new Uri.Builder()
				.scheme(ContentResolver.SCHEME_ANDROID_RESOURCE)
				.authority(context.getPackageName())
				.appendPath(String.valueOf(resourceId))
				.build();
		try {
			is = ContentStreams.openInputStream(context, uri);
			overlay = ImageUtils.decodeSampledBitmap(is, 0);
			is.close();
			is = null;

			// Stretch the resource overlay over the whole bitmap
			float scaleWidth = ((float) bitmap.getWidth()) / overlay.getWidth();
			float scaleHeight = ((float) bitmap.getHeight()) / overlay.getHeight();

			Matrix scale = new Matrix();
			scale.preScale(scaleWidth, scaleHeight);

			Canvas canvas = new Canvas(bitmap);
			Paint paint = new Paint();
			paint.setAntiAlias(true);
			paint.setFilterBitmap(true);
			paint.setDither(true);
			canvas.drawBitmap(overlay, scale, paint);

		} finally {
			if (overlay != null) {
				overlay.recycle();
			}
			// The stream is set to null after its normal close, so this branch closes it only when
			// opening or decoding failed.
			if (is != null) {
				is.close();
			}
		}
		return bitmap;
	}
}
