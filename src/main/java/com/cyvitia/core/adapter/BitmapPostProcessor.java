/*
 * Transforms a loaded bitmap. ImageCropTask keeps a different returned bitmap and recycles the
 * original.
 */
package com.cyvitia.core.adapter;

import android.content.Context;
import android.graphics.Bitmap;

import java.io.IOException;

public interface BitmapPostProcessor {

  Bitmap process(Context context, Bitmap original) throws IOException;

}
