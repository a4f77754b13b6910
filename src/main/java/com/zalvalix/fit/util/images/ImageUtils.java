/*
 * Runs image jobs for Lua scripts and reports each outcome back into Lua. lua_createThumbnail has
 * Glide load a picture, scaled to a density-adjusted size and center-cropped, into a
 * BitmapFileSaver bound for a random internal .jpg path. rotateAndCompressPicture applies the EXIF
 * rotation and recompresses large files on a background ImageLoadTask. Both jobs store the calling
 * form, module and function in the fields that sendLuaResult reads when it runs, so on a shared
 * instance the job started last decides where results go. Loading the class registers an
 * ImageUtilsProxy with InvocationProxyRegistry.
 */
package com.zalvalix.fit.util.images;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.media.ExifInterface;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Pair;

import com.zalvalix.fit.FitApplication;
import com.zalvalix.fit.ui.MainParsingActivity;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;
import app.config.ImageLoadTask;
import app.config.LuaEnvironment;
import app.config.ScriptEventHandler;
import app.config.ServiceError;
import io.images.BitmapFileSaver;
import io.images.StoragePaths;
import app.thumbnail.ImageUtilsProxy;
import app.thumbnail.RotateTransformation;
import app.thumbnail.ThumbnailCreator;
import app.database.LuaForm;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileChannel;
import java.util.ArrayList;
import java.util.Objects;
import java.util.concurrent.ExecutionException;

import org.ixnefen.luajava.InvocationProxyRegistry;
import org.ixnefen.luajava.LuaState;

public class ImageUtils {

	/**
	 * Target of the next sendLuaResult call; while it is null that call does nothing.
	 */
	public LuaForm luaHost;
	public String luaModule;
	public String luaFunction;

	public static final int DEFAULT_VALUE=0;

	public ImageUtils() {
		super();
	}

	public final void sendLuaResult(ServiceError error, String intermediateImagePath) {
		// Results are dropped when there is no form, when its activity is finishing, or when the
		// module or function name is empty.
		if (luaHost != null && !luaHost.activity.isFinishing()) {
			if (!TextUtils.isEmpty(luaModule) && !TextUtils.isEmpty(luaFunction)) {
				try {
					MainParsingActivity activity = luaHost.activity;
					LuaEnvironment evaluator = new LuaEnvironment();
					LuaState L = evaluator.createState();

					LuaEnvironment.bindGlobals(L, luaHost, null, false);

					ScriptEventHandler.defineStateConstants(L);

					StringBuilder sb = new StringBuilder();

					// For module "cam" and function "onDone", a success builds "require
					// 'cam'\nonDone(nil, _result)" and a failure builds "require
					// 'cam'\nonDone(Error:new(_hlerror))"; the named objects reach the chunk
					// through stateObjects.
					sb.append("require '").append(luaModule).append("'\n");


					ArrayList<Pair<String, Object>> stateObjects;
					if (error != null) {
						// Error handling
						stateObjects = new ArrayList<>(1);
						Pair<String, Object> e = new Pair<String, Object>("_hlerror", error);
						stateObjects.add(e);
						sb.append(luaFunction).append("(Error:new(_hlerror))");
					} else {
						// Successful creation of thumbnail
						stateObjects = new ArrayList<> (1);
						Pair<String, Object> e = new Pair<String, Object>("_result", intermediateImagePath);
						stateObjects.add(e);
						sb.append(luaFunction).append("(nil, _result)");
					}

					String chunk = sb.toString();
					try {
						evaluator.executeChunk(L, chunk, activity, stateObjects, luaHost);
					} finally {
						// Closing in finally releases the state even when the script fails; that
						// failure then reaches the outer catch and is shown through the activity.
						L.close();
					}
				} catch (Exception e) {
					luaHost.activity.showError(e);
				}
			}
		}
	}

	public void lua_createThumbnail(final LuaForm host, final String inputPath, final String width,
			final String height, String module, String function) {

		String outputPath = null;
		if (inputPath != null && !inputPath.equals("")) {
			this.luaHost = host;
			this.luaModule = module;
			this.luaFunction = function;
			try {
				// If building the output path fails, ServiceError -602 is sent to Lua and no load
				// is started.
				outputPath = StoragePaths.internalPath(StoragePaths.randomFileName("", ".jpg"));
			} catch (final Exception ignored) {
				sendLuaResult(new ServiceError(-602), null);
				return;
			}
			final String localOutputPath = outputPath;
			Resources resources = host.activity.getResources();
			float scale = resources.getDisplayMetrics().density;
			// width and height are parsed as whole numbers, scaled by display density and
			// truncated: "100" at density 2.625 gives 262 pixels.
			int localWidth = (int) (Integer.parseInt(width) * scale);
			int localHeight = (int) (Integer.parseInt(height) * scale);

			BaseRequestOptions<?> options = new RequestOptions().override(localWidth, localHeight);
			RequestOptions finalOptions = (RequestOptions) options.centerCrop();

			final MainParsingActivity activity = host.activity;

			Objects.requireNonNull(activity, "You cannot start a load on a not yet attached View or a Fragment where getActivity() returns null (which usually occurs when getActivity() is called before the Fragment is attached or after the Fragment is destroyed).");
			RequestBuilder requestBuilder = Glide.get(activity).getRequestManagerRetriever().get(activity).asBitmap();
			requestBuilder = requestBuilder.load(inputPath);
			// The saver receives the output path and this instance; Glide loads asynchronously, so
			// the method returns before any result exists.
			requestBuilder.apply(finalOptions).into(new BitmapFileSaver(localOutputPath, this));
		} else {
			// if inputPath is empty, then return error
			sendLuaResult(new ServiceError(-600), null);
		}

	}

	public void rotateAndCompressPicture(final LuaForm host, final String sourcePath,
			final String destPath, String module, String function) {

		// A null or empty source path is reported as ServiceError -600 and no task is started.
		if (TextUtils.isEmpty(sourcePath)) {
			sendLuaResult(new ServiceError(-600), null);
			return;
		}

		this.luaHost = host;
		this.luaModule = module;
		this.luaFunction = function;
		String destPath2 = StoragePaths.internalPath(destPath);
		// Relays the task outcome to Lua: the image path on completion, the ServiceError on
		// failure.
		ImageLoadTask.ImageLoadListener listener = new ImageLoadTask.ImageLoadListener() {
			@Override
			public void onComplete(String imagePath) {
				sendLuaResult(null, imagePath);
			}

			@Override
			public void onError(ServiceError error) {
				sendLuaResult(error, null);
			}
		};
		ImageLoadTask.ImageLoadCallback imageLoadCallback = new ImageLoadTask.ImageLoadCallback() {
			@Override
			public void execute()
					throws IOException, InterruptedException, ExecutionException {
				// Runs on a thread-pool worker, which lets the blocking Glide get() below wait
				// here.
				ThumbnailCreator thumbnailCreator = new ThumbnailCreator();

				String localSourcePath = sourcePath;
				String localDestPath = destPath;

				File sourceFile = StoragePaths.requireFile(localSourcePath);

				long length = sourceFile.length();
				if (length == 0) {
					throw new IllegalArgumentException(String.format("File %s size is 0", localSourcePath));
				}
				int orientationDegree = 0;
				ExifInterface exif = new ExifInterface(localSourcePath);
				int orientation = exif.getAttributeInt(ExifInterface.TAG_ORIENTATION,
						ExifInterface.ORIENTATION_UNDEFINED);
				// Only the three rotation tags set a degree, and only then is resetOrientation
				// called on the EXIF data; flipped, normal or missing orientations leave 0, so the
				// picture is not rotated.
				switch (orientation) {
					case ExifInterface.ORIENTATION_ROTATE_90:
						orientationDegree = 90;
						thumbnailCreator.resetOrientation(exif);
						break;
					case ExifInterface.ORIENTATION_ROTATE_180:
						orientationDegree = 180;
						thumbnailCreator.resetOrientation(exif);
						break;
					case ExifInterface.ORIENTATION_ROTATE_270:
						orientationDegree = 270;
						thumbnailCreator.resetOrientation(exif);
						break;
					default:
						break;
				}
				// Large files are recompressed; smaller ones are copied or only rotated
				long retryThresholdBytes = ThumbnailCreator.retryThresholdBytes;
				// Above the threshold, createThumbnail does the work, with true plus the degree
				// when rotating and with false and -1 otherwise.
				if (length > retryThresholdBytes) {
					if (orientationDegree != 0) {
						thumbnailCreator.createThumbnail(localSourcePath, localDestPath, true, orientationDegree);
					} else {
						thumbnailCreator.createThumbnail(localSourcePath, localDestPath, false, -1);
					}
				} else {
					if (orientationDegree == 0) {
						// A small unrotated file is copied byte for byte through channels to the
						// destination resolved by internalPath; finally closes both channels even
						// if the transfer fails.
						FileChannel inStream = null;
						FileChannel outChannel = null;
						try {
							inStream = new FileInputStream(localSourcePath).getChannel();
							localDestPath = StoragePaths.internalPath(localDestPath);
							outChannel = new FileOutputStream(localDestPath).getChannel();
							outChannel.transferFrom(inStream, 0, inStream.size());
						} finally {
							if (inStream != null) {
								inStream.close();
							}
							if (outChannel != null) {
								outChannel.close();
							}
						}
					} else {
						RotateTransformation rotateTransformation = new RotateTransformation(orientationDegree);
						RequestOptions options = new RequestOptions();
						options = options.transform(rotateTransformation);
						RequestOptions finalOptions = options;
						RequestBuilder<Bitmap> requestBuilder = Glide.with(FitApplication.appContext).asBitmap();
						requestBuilder = requestBuilder.load(localSourcePath);
						// Blocks this worker until Glide has decoded and rotated the bitmap.
						Bitmap bitmap = requestBuilder.apply(finalOptions).submit().get();
						long retryThreshold = retryThresholdBytes;
						long sz = thumbnailCreator.saveBitmap(bitmap, localDestPath, 100);
						// The rotated bitmap is saved at quality 100; if that file exceeds the
						// threshold, it becomes the source of a second, recompressing pass that
						// writes over itself.
						if (sz > retryThreshold) {
							localSourcePath = localDestPath;
							localSourcePath = StoragePaths.internalPath(localSourcePath);
							thumbnailCreator.createThumbnail(localSourcePath, localDestPath, false, -1);
						}
					}
				}
			}
		};
		ImageLoadTask imageLoadTask = new ImageLoadTask(imageLoadCallback, listener, destPath2);
		// The thread pool executor lets this task run alongside other AsyncTasks instead of
		// queuing behind them on the serial executor.
		imageLoadTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}

	static {
		// Runs once when the class is loaded, before any instance exists.
		InvocationProxyRegistry.registerInvocationProxy(new ImageUtilsProxy(ImageUtils.class));
    }

}
