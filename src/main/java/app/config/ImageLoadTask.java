package app.config;

import android.os.AsyncTask;

import java.io.IOException;
import java.util.concurrent.ExecutionException;

public class ImageLoadTask extends AsyncTask<Void, Void, ImageLoadTask.Result<Boolean>> {
    public final ImageLoadCallback callback;
    public final ImageLoadListener listener;
    /** Path of the image the callback writes; reported to the listener as a file:// URI. */
    public final String imagePath;


    public interface ImageLoadCallback {
        void execute() throws IOException, InterruptedException, ExecutionException;
    }

    public interface ImageLoadListener {
        void onComplete(String imagePath);
        void onError(ServiceError error);
    }

    /**
     * Holds either a value or an exception; the constructor used decides which field is set, and
     * the other stays null.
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
        this(callback, listener, null);
    }

    public ImageLoadTask(ImageLoadCallback callback, ImageLoadListener listener, String imagePath) {
        super();
        this.callback = callback;
        this.listener = listener;
        this.imagePath = imagePath;
    }

    @Override
    public ImageLoadTask.Result<Boolean> doInBackground(Void... params) {
        try {
            // A null callback counts as success, so the listener still gets onComplete.
            if (this.callback != null) {
                this.callback.execute();
            }
            return new ImageLoadTask.Result<>(true);
        } catch (Exception e) {
            // Any exception, checked or unchecked, is captured here instead of escaping the worker
            // thread.
            return new ImageLoadTask.Result<Boolean>(e);
        }
    }


    @Override
    public void onPostExecute(ImageLoadTask.Result<Boolean> result) {
        // pass the file URI on if no exception occurred, otherwise report the error
        if (result.error == null && this.listener != null) {
            this.listener.onComplete(this.imagePath != null ? "file://" + this.imagePath : null);
        } else if (this.listener != null) {
            if (result.error != null) {
                result.error.getMessage();
                result.error.printStackTrace();
                this.listener.onError(new ServiceError(result.error));
            } else {
                this.listener.onError(new ServiceError(-602));
            }
        } else if (result.error != null) {
            result.error.printStackTrace();
        }
    }
}
