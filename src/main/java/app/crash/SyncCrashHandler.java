/*
 * Reports an uncaught exception to the user and then hands it on. It shows the string resource
 * mobile_label_sync_data through LaunchUtils and then calls the application's
 * defaultExceptionHandler with the same thread and throwable. That handler must be set before this
 * one is installed.
 */
package app.crash;

import com.zalvalix.fit.FitApplication;
import com.zalvalix.fit.R;

import app.util.LaunchUtils;

public final class SyncCrashHandler implements Thread.UncaughtExceptionHandler {

    public final FitApplication application;

    /**
     * The application supplies both the context for the message and the handler that receives the
     * exception afterwards.
     */
    public SyncCrashHandler(FitApplication application) {
        this.application = application;
    }

    @Override
    public final void uncaughtException(Thread thread, Throwable throwable) {
        FitApplication application = this.application;
        throwable.toString();
        LaunchUtils.showMessage(application, R.string.mobile_label_sync_data);
        // Pass the exception on to the previously installed handler.
        application.defaultExceptionHandler.uncaughtException(thread, throwable);
    }

}
