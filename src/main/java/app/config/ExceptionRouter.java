/*
 * Forwards each uncaught exception to one of two wrapped handlers: the primary one when crash
 * reporting is enabled, the fallback otherwise.
 */
package app.config;

import app.util.LaunchUtils;

public final class ExceptionRouter implements Thread.UncaughtExceptionHandler {
    public final Thread.UncaughtExceptionHandler primaryHandler;
    public final Thread.UncaughtExceptionHandler fallbackHandler;

    @Override
    public final void uncaughtException(Thread thread, Throwable exception) {
        // The flag is read again on every uncaught exception, so a setting changed at runtime
        // applies to the next crash.
        if (LaunchUtils.isCrashReportingEnabled()) {
            this.primaryHandler.uncaughtException(thread, exception);
        } else {
            this.fallbackHandler.uncaughtException(thread, exception);
        }
    }

    public ExceptionRouter(Thread.UncaughtExceptionHandler primaryHandler, Thread.UncaughtExceptionHandler fallbackHandler) {
        this.primaryHandler = primaryHandler;
        this.fallbackHandler = fallbackHandler;
    }
}
