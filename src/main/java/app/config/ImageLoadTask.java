package app.config;

import android.os.AsyncTask;

import com.zalvalix.fit.util.images.ImageUtils;
import com.zalvalix.fit.util.images.ImageUtils$b;
import com.zalvalix.fit.util.images.ImageUtils$c;

/**
 * Runs the image load off the UI thread and reports the outcome to the listener on the UI thread.
 */
public class ImageLoadTask extends AsyncTask<Void, Void, ImageLoadTask.Result<Boolean>> {
    public final ImageLoadCallback callback;
    public final ImageLoadListener listener;


    public interface ImageLoadCallback {
    }

    public interface ImageLoadListener {
    }

    /**
     * Carries either a value or an error; the constructor used decides which field is set.
     */
    public static class Result<T> {
        public T value;
        public Exception error;

        public Result(T value) {
            this.value = value;
        }

        public Result(Exception error) {
            this.error = error;
        }
    }

    public ImageLoadTask(ImageLoadCallback callback, ImageLoadListener listener) {
        super();
        this.callback = callback;
        this.listener = listener;
    }

    @Override
    public ImageLoadTask.Result<Boolean> doInBackground(Void... params) {
        try {
            // A null callback still counts as success.
            if (this.callback != null) {
                ((ImageUtils$b) this.callback).loadImage();
            }
            return new ImageLoadTask.Result<>(true);
        } catch (Exception e) {
            return new ImageLoadTask.Result<Boolean>(e);
        }
    }


    @Override
    public void onPostExecute(ImageLoadTask.Result<Boolean> result) {
        // pass the file URI on if no exception occurred, otherwise report the error
        if (result.error == null && this.listener != null) {
            // The casts require the callback and listener to be the ImageUtils inner types.
            ImageUtils$c imageListener = (ImageUtils$c) this.listener;
            ImageUtils utils = imageListener.this$0;
            utils.deliverResult(null, "file://" + imageListener.val$a);
        } else if (this.listener != null) {
            ImageUtils$c imageListener = (ImageUtils$c) this.listener;
            ImageUtils utils = imageListener.this$0;
            if (result.error != null) {
                result.error.getMessage();
                result.error.printStackTrace();
                utils.deliverResult(new ServiceError(result.error), null);
            } else {
                utils.deliverResult(new ServiceError(-602), null);
            }
        } else if (result.error != null) {
            result.error.printStackTrace();
        }
    }
}
