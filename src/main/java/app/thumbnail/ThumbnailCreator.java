/*
 * Turns a stored picture into a JPEG thumbnail capped at 1920 pixels on its longer side,
 * optionally rotated, then shrinks the written file until it fits a byte limit. Decoding and
 * resizing go through Glide, either directly or via ThumbnailLoader. saveBitmap writes each
 * attempt over the same thumbnail path and reports its size, which drives the retry loop. Every
 * decode blocks on a Glide future, so callers must stay off the main thread.
 */
package app.thumbnail;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.media.ExifInterface;
import android.net.Uri;

import androidx.annotation.IntRange;
import androidx.annotation.NonNull;
import androidx.annotation.WorkerThread;
import androidx.core.util.Pair;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;
import com.bumptech.glide.request.RequestOptions;
import com.zalvalix.fit.FitApplication;

import io.images.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.concurrent.ExecutionException;

/**
 * Class responsible for creating thumbnails from pictures located in some folder.
 */
public class ThumbnailCreator {

    /**
     * maxFileBytes rounds to 314573. The retry threshold adds 20 percent, giving 377488 bytes, and
     * only that threshold is checked here.
     */
    public static final long maxFileBytes = Math.round(314572.8f);
    public static final long retryThresholdBytes = Math.round(maxFileBytes * 1.2f);
    public static final Bitmap.CompressFormat outputFormat  = Bitmap.CompressFormat.JPEG;
    public final ThumbnailLoader loader = new ThumbnailLoader();

    // Sets the EXIF orientation to undefined and writes it back to the file
    public final void resetOrientation(final ExifInterface exif) throws IOException {
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_UNDEFINED));
        exif.saveAttributes();
    }

    // Scales the picture to at most 1920 px and re-encodes it until the file is small enough
    @WorkerThread
    public final void createThumbnail(@NonNull final String pictureName, final String thumbFileUrl,
                                 final boolean addRotation, final int rotationAngle)
            throws IOException, InterruptedException, ExecutionException {
        final File bitmapFile = StoragePaths.requireFile(pictureName);
        final Pair<Integer, Integer> size = readDimensions(pictureName);

        // BitmapFactory reports minus one for width and height when the header cannot be read, so
        // negative values mean the source is not a decodable image.
        if ((size.first == null) || (size.second == null) || (size.first < 0) || (size.second < 0)) {
            throw new IllegalArgumentException(String.format("File %s cannot be decoded", pictureName));
        }

        final int X = Math.max(size.first, size.second);
        final int minX = 1920;
        // For a 4000 by 3000 picture the scale is 1920 / 4000 = 0.48, giving 1920 by 1440;
        // pictures already within 1920 keep their size.
        final double scale = (X <= minX) ? 1.0 : (double) minX / X;
        final long writtenBytes;
        @IntRange(from = 0, to = 100) int quality = 80;

        Bitmap  bitmap;
        if (addRotation) {
            final RequestOptions options = loader.buildOptions(scale, true, rotationAngle, size.first, size.second, 80);
            final RequestBuilder<Bitmap> requestBuilder = Glide.with(FitApplication.appContext).asBitmap();
            requestBuilder.load(Uri.fromFile(bitmapFile));

            bitmap = requestBuilder.apply(options).submit().get();
        } else {
            bitmap = loader.loadBitmap(bitmapFile, scale, size.first, size.second, quality);
        }

        writtenBytes = saveBitmap(bitmap, thumbFileUrl, quality);
        if (writtenBytes > retryThresholdBytes) {
            //rerun
            Pair<Integer, Integer> pair;
            long writtenAgain = writtenBytes;
            // Each pass re-reads the thumbnail just written. Quality drops from 80 to 60, then to
            // 40. Once another drop would go below 40, every further pass instead shrinks the
            // thumbnail to 90 percent of its current size and saves it at quality 40. The loop
            // ends only when a write lands at or under the threshold.
            while (true) {
                String thumbnail = StoragePaths.internalPath(thumbFileUrl);
                File thumbnailFile = StoragePaths.requireFile(thumbnail);

                final int reducedQuality = quality - 20;
                if (reducedQuality >= 40) {
                    final RequestBuilder<Bitmap> requestBuild = Glide.with(FitApplication.appContext).asBitmap();
                    requestBuild.load(Uri.fromFile(thumbnailFile));
                    final RequestOptions options = new RequestOptions().set(BitmapEncoder.COMPRESSION_QUALITY, reducedQuality);
                    final Bitmap bmp = requestBuild.apply(options).submit().get();

                    writtenAgain = saveBitmap(bmp, thumbFileUrl, reducedQuality);
                    quality = reducedQuality;
                } else {
                    pair = readDimensions(thumbnail);
                    if ((pair.first == null) || (pair.second == null) || (pair.first < 0) || (pair.second < 0)) {
                        throw new IllegalArgumentException(String.format("File %s cannot be decoded", thumbnail));
                    }
                    // Scaling the previous thumbnail compounds: the first scaled pass keeps 0.9 of
                    // the side lengths, the next 0.81, and so on, always saved at quality 40.
                    writtenAgain = saveBitmap(loader.loadBitmap(thumbnailFile, 0.9, pair.first, pair.second, 40), thumbFileUrl, quality);
                }

                if (writtenAgain <= retryThresholdBytes) {
                    break;
                }
            }
        }
    }

    @NonNull
    public final Pair<Integer, Integer> readDimensions(String thumbnailFilepath) {
        final BitmapFactory.Options opts = new BitmapFactory.Options();
        opts.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(thumbnailFilepath, opts);
        // Only the header is parsed, so no pixel memory is allocated; a file that cannot be
        // decoded yields minus one in both fields.
        return new Pair<>(opts.outWidth, opts.outHeight);
    }

    @SuppressLint("WrongThread")
    @WorkerThread
    public final long saveBitmap(@NonNull final Bitmap bitmap, @NonNull final String thumbFileUrl, @IntRange(from = 0, to = 100) final int quality)
            throws IOException {
        final String destinationBmpPath = StoragePaths.internalPath(thumbFileUrl);
        final OutputStream ostream = new FileOutputStream(destinationBmpPath);
        try {
            if (!bitmap.compress(outputFormat, quality, ostream)) {
                throw new IOException("Bitmap compression failed");
            }
        } finally {
            try {
                ostream.close();
            } catch (final IOException e) {
                e.printStackTrace();
            }
        }

        // The target file is overwritten on each call. A failure while closing is only logged, and
        // the returned length is measured after close, so it reflects the flushed file.
        return new File(destinationBmpPath).length();
    }
}
