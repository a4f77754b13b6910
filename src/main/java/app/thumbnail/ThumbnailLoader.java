package app.thumbnail;

import android.graphics.Bitmap;
import android.net.Uri;

import androidx.annotation.FloatRange;
import androidx.annotation.IntRange;
import androidx.annotation.NonNull;

import com.zalvalix.fit.FitApplication;

import java.io.File;
import java.util.concurrent.ExecutionException;

public class ThumbnailLoader {

	/**
	 * Rotation, when requested, is applied before the size and quality options. degrees is ignored
	 * when rotate is false.
	 */
	@NonNull
	public final d.c.a.p.g_2 buildOptions(final double scale, final boolean rotate, final int degrees, final int finalWidth, final int finalHeight, @IntRange(from = 0, to = 100) final int quality) {
		d.c.a.p.a<d.c.a.p.g_2> options = new d.c.a.p.g_2();
		if (rotate) {
			options = options.o(new RotateTransformation(degrees), true);
		}
		// Target size is the scaled source size, truncated toward zero. For example, 4000 * 0.48
		// gives 1920 and 3000 * 0.48 gives 1440.
		options = options.i((int) (finalWidth * scale), (int) (finalHeight * scale));
		options = options.l(d.c.a.l.v.c.c.b, quality);
		return (d.c.a.p.g_2) options;
	}

	public Bitmap loadBitmap(final File bitmapFile, final @FloatRange(from = 0.0f, to = 1.0f) double scale, final int finalWidth, final int finalHeight,
							   final @IntRange(from = 0, to = 100) int quality) throws InterruptedException, ExecutionException {
		// Never rotates, so the -1 angle is never read.
		final d.c.a.p.g_2 options = buildOptions(scale, false, -1, finalWidth, finalHeight, quality);
		final d.c.a.g_2 requestBuilder = d.c.a.b.d(FitApplication.appContext).e();
		requestBuilder.w(Uri.fromFile(bitmapFile));

		// Failures surface as InterruptedException or ExecutionException to the caller.
		return (Bitmap) ((d.c.a.p.e) requestBuilder.b(options).z()).get();
	}
}
