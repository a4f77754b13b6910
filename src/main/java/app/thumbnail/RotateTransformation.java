/*
 * Rotates a bitmap by a fixed angle as a Glide transformation. The angle is written into the disk
 * cache key, so rotated and unrotated results of the same source are cached separately.
 */
package app.thumbnail;

import android.graphics.Bitmap;
import android.graphics.Matrix;

import androidx.annotation.NonNull;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class RotateTransformation extends BitmapTransformation {
    public float degrees = 0f;

    public RotateTransformation(final float rotateRotationAngle) {
        degrees = rotateRotationAngle;
    }

    // Adds the rotation angle to the cache key
    @Override
    public void updateDiskCacheKey(final MessageDigest md) {
        md.update((("rotate" + degrees).getBytes(Charset.forName("UTF-8"))));
    }

    // Returns a copy of the bitmap rotated by the given degrees
    @Override
    public Bitmap transform(@NonNull final BitmapPool pool,
                               @NonNull final Bitmap toTransform, final int outWidth,
                               final int outHeight) {

        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);
        // The filter flag smooths the resampled pixels. The output size follows the rotated
        // bounds, and outWidth and outHeight are not used.
        return Bitmap.createBitmap(toTransform, 0, 0, toTransform.getWidth(), toTransform.getHeight(), matrix, true);
    }
}
