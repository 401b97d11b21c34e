/*
 * Reads, orients, crops and saves bitmaps. loadSquareThumbnail opens the image URI twice through
 * ContentStreams: decodeSampledBitmap decodes the first stream at reduced size, and
 * getExifRotationMatrix reads the second only for its EXIF orientation. That matrix then redraws
 * the bitmap before a centered square is cut from it. Metadata read failures are logged to
 * Crashlytics and treated as no transform. hasCamera, getPicturesDirectory and saveAsJpeg are
 * independent helpers for capturing and storing images.
 */
package com.cyvitia.core.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.media.ExifInterface;
import android.net.Uri;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.drew.imaging.ImageProcessingException;
import com.drew.metadata.MetadataException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class ImageUtils {

    private static final String logTag = ImageUtils.class.getName();

    /**
     * A null context or a null package manager reports no camera.
     */
    public static boolean hasCamera(Context context) {
        boolean hasCamera = false;
        if (context != null) {
            PackageManager pm = context.getPackageManager();
            hasCamera = pm != null ? pm.hasSystemFeature(PackageManager.FEATURE_CAMERA) : false;
        }
        return hasCamera;
    }

    /**
     * Uses the public Pictures directory, with a subfolder named after the app label when that
     * label is not empty, and creates it if needed. Null means the directory could not be created.
     */
    public static File getPicturesDirectory(Context context) {
        final String applicationName = context.getString(context.getApplicationInfo().labelRes);
        File directory = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        if (!TextUtils.isEmpty(applicationName)) {
            directory = new File(directory, applicationName);
        }
        if (!directory.exists()) {
            if (!directory.mkdirs()) {
                directory = null;
            }
        }
        return directory;
    }

    /**
     * Maps the EXIF orientation value to a rotation and mirror matrix. Normal, undefined or any
     * unlisted orientation, a missing tag, or a read failure gives null, which means no transform.
     */
    private static Matrix getExifRotationMatrix(InputStream in) {
        Matrix rotationMatrix = null;
        try {
            final com.drew.metadata.exif.ExifIFD0Directory directory = com.drew.imaging.ImageMetadataReader.readMetadata(new BufferedInputStream(in))
                    .getFirstDirectoryOfType(com.drew.metadata.exif.ExifIFD0Directory.class);
            // 274 is the EXIF orientation tag
            if (directory != null && directory.containsTag(274)) {
                final int orientation = directory.getInt(274);
                rotationMatrix = new Matrix();
                switch (orientation) {
                    case ExifInterface.ORIENTATION_NORMAL:
                    case ExifInterface.ORIENTATION_UNDEFINED:
                    default:
                        rotationMatrix = null;
                        break;
                    // In the combined cases the rotation is applied before the mirror; TRANSPOSE,
                    // for example, turns 90 degrees and then flips left to right.
                    case ExifInterface.ORIENTATION_FLIP_HORIZONTAL:
                        rotationMatrix.postScale(-1.0f, 1.0f);
                        break;
                    case ExifInterface.ORIENTATION_FLIP_VERTICAL:
                        rotationMatrix.postRotate(180.0f);
                        rotationMatrix.postScale(-1.0f, 1.0f);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_180:
                        rotationMatrix.postRotate(180.0f);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_90:
                        rotationMatrix.postRotate(90.0f);
                        break;
                    case ExifInterface.ORIENTATION_ROTATE_270:
                        rotationMatrix.postRotate(270.0f);
                        break;
                    case ExifInterface.ORIENTATION_TRANSPOSE:
                        rotationMatrix.postRotate(90.0f);
                        rotationMatrix.postScale(-1.0f, 1.0f);
                        break;
                    case ExifInterface.ORIENTATION_TRANSVERSE:
                        rotationMatrix.postRotate(270.0f);
                        rotationMatrix.postScale(-1.0f, 1.0f);
                        break;
                }
            }
        } catch (ImageProcessingException e) {
            Crashlytics.log(Log.ERROR, logTag, "Failed to read image metadata: " + e.getMessage());
        } catch (IOException e) {
            Crashlytics.log(Log.ERROR, logTag, "Failed to read image metadata: " + e.getMessage());
        } catch (MetadataException e) {
            Crashlytics.log(Log.ERROR, logTag, "Failed to read image exif data: " + e.getMessage());
        }
        return rotationMatrix;
    }

    /**
     * Decodes in two passes: a bounds-only pass reads the size, then the real decode uses a sample
     * size chosen from maxSize. A maxSize of zero or less decodes at full size. Only the buffer
     * made for non-file streams is closed here, which also closes in; a file stream stays open for
     * the caller.
     */
    public static Bitmap decodeSampledBitmap(InputStream in, int maxSize) throws IOException {
        BitmapFactory.Options options;
        BufferedInputStream bufferedInput = null;
        try {
            options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            // File streams are decoded twice from their descriptor. Other streams are buffered so
            // the second pass can rewind with reset.
            if (in instanceof FileInputStream) {
                BitmapFactory.decodeFileDescriptor(((FileInputStream) in).getFD(), null, options);
            } else {
                bufferedInput = new BufferedInputStream(in, 8192);
                // The mark has no read limit, so reset works however far the bounds pass reads.
                bufferedInput.mark(Integer.MAX_VALUE);
                BitmapFactory.decodeStream(bufferedInput, null, options);
                bufferedInput.reset();
            }

            int sampleSize = 1;
            if (maxSize > 0) {
                final int imageHeight = options.outHeight;
                final int imageWidth = options.outWidth;
                // Example: a 4000x3000 image with maxSize 1000 gives width sample round(4.0) = 4
                // and height sample round(3.0) = 3, so 4. A 1400x900 image gives round(1.4) = 1
                // and round(0.9) = 1, so it decodes at full size although it exceeds maxSize.
                if (imageHeight > maxSize || imageWidth > maxSize) {
                    final int heightSample = Math.round((float) imageHeight / (float) maxSize);
                    final int widthSample = Math.round((float) imageWidth / (float) maxSize);
                    sampleSize = Math.max(heightSample, widthSample);
                }
            }
            options.inJustDecodeBounds = false;
            options.inSampleSize = sampleSize;
            options.inMutable = true;

            Bitmap result = null;
            if (in instanceof FileInputStream) {
                result = BitmapFactory.decodeFileDescriptor(((FileInputStream) in).getFD(), null, options);
            } else {
                result = BitmapFactory.decodeStream(bufferedInput, null, options);
            }

            return result;
        } finally {
            if (bufferedInput != null) {
                bufferedInput.close();
            }
        }
    }

    /**
     * Writes image as JPEG at quality 90. It returns true once the file has opened and compress
     * has returned, and false for a null argument or a file that cannot be opened.
     */
    public static boolean saveAsJpeg(Bitmap image, File destinationFile) {
        boolean imagedSaved = false;
        if (image != null && destinationFile != null) {
            FileOutputStream fos = null;
            try {
                fos = new FileOutputStream(destinationFile);
                image.compress(Bitmap.CompressFormat.JPEG, 90, fos);
                imagedSaved = true;
            } catch (IOException e) {
                // The file could not be opened; the result stays false.
            } finally {
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (IOException e) {
                        // A failed close does not change the result.
                    }
                }
            }
        }
        return imagedSaved;
    }

    /**
     * Decodes imageUri sampled toward targetSize, applies its EXIF orientation and returns a
     * centered square crop, or null when the image cannot be decoded. Each stream is closed after
     * its pass.
     */
    public static Bitmap loadSquareThumbnail(Context context, Uri imageUri, int targetSize) throws IOException {
        Bitmap result = null;
        InputStream in = ContentStreams.openInputStream(context, imageUri);
        try {
            result = decodeSampledBitmap(in, targetSize);
        } finally {
            in.close();
        }

        Matrix rotationMatrix = null;
        // A second stream is opened because decoding consumed and closed the first one.
        try {
            in = ContentStreams.openInputStream(context, imageUri);
            rotationMatrix = getExifRotationMatrix(in);
        } finally {
            in.close();
        }
        if (rotationMatrix != null && result != null) {
            Bitmap rotated;
            // The unrotated bitmap is recycled in finally, whether or not creating the rotated
            // copy succeeds.
            try {
                rotated = Bitmap.createBitmap(result, 0, 0, result.getWidth(), result.getHeight(), rotationMatrix, true);
            } finally {
                result.recycle();
            }
            result = rotated;
        }

        if (result == null) {
            return null;
        }

        // Keeps the middle square whose side is the shorter dimension. An 800x600 bitmap starts at
        // x = (800 - 600) / 2 = 100 and keeps 600x600.
        if (result.getWidth() >= result.getHeight()) {
            result = Bitmap.createBitmap(result, (result.getWidth() - result.getHeight()) / 2, 0, result.getHeight(), result.getHeight());
        } else {
            result = Bitmap.createBitmap(result, 0, (result.getHeight() - result.getWidth()) / 2, result.getWidth(), result.getWidth());
        }
        return result;
    }
}
