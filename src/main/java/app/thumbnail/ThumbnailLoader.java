/*
 * Builds Glide request options for resizing, optional rotation and encoder quality, then loads a
 * file as a bitmap with those options, blocking until decoding completes.
 */
package app.thumbnail;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.load.resource.bitmap.BitmapEncoder;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import com.zalvalix.fit.FitApplication;

import java.io.File;
import java.util.concurrent.ExecutionException;

public class ThumbnailLoader {

	@NonNull
	public final RequestOptions buildOptions(final double scale, final boolean rotate, final int degrees, final int finalWidth, final int finalHeight, @IntRange(from = 0, to = 100) final int quality) {
		BaseRequestOptions<RequestOptions> options = new RequestOptions();
		if (rotate) {
			options = options.transform(new RotateTransformation(degrees));
		}
		// The target size is the scaled dimensions truncated to int, for example 3000 * 0.48 =
		// 1440; a scale of 1.0 keeps the original size.
		options = options.override((int) (finalWidth * scale), (int) (finalHeight * scale));
		// This quality is Glide's own encoder setting; it does not change the quality
		// ThumbnailCreator uses when it writes the file.
		options = options.set(BitmapEncoder.COMPRESSION_QUALITY, quality);
		return (RequestOptions) options;
	}

	public Bitmap loadBitmap(final File bitmapFile, final @FloatRange(from = 0.0f, to = 1.0f) double scale, final int finalWidth, final int finalHeight,
							   final @IntRange(from = 0, to = 100) int quality) throws InterruptedException, ExecutionException {
		// Rotation is off here, so the degree value of minus one is never used.
		final RequestOptions options = buildOptions(scale, false, -1, finalWidth, finalHeight, quality);
		final RequestBuilder<Bitmap> requestBuilder = Glide.with(FitApplication.appContext).asBitmap();
		requestBuilder.load(Uri.fromFile(bitmapFile));

		return requestBuilder.apply(options).submit().get();
	}
}
