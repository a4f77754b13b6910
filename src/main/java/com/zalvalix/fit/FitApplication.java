/*
 * Sets up process-wide state when the app starts: crash handling is installed in the constructor
 * and combined with the earlier handler in onCreate. onCreate then resets any Lua state, registers
 * notification channels on Android 8.0 and later, applies the stored analytics choice, and
 * schedules or cancels a periodic update check depending on the installer. WorkManager reads its
 * configuration from this class through Configuration.Provider.
 */
package com.zalvalix.fit;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Build;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.work.Configuration;
import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import app.crash.SyncCrashHandler;
import app.util.LaunchUtils;
import app.config.ExceptionRouter;

import com.zalvalix.fit.service.update.UpdateCheckWorker;

import java.util.concurrent.TimeUnit;

import org.ixnefen.luajava.LuaStateFactory;

public class FitApplication extends Application implements Configuration.Provider {
    public static Context appContext;
    public final Thread.UncaughtExceptionHandler originalExceptionHandler;
    public Thread.UncaughtExceptionHandler defaultExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();

    /**
     * Runs before onCreate, so the handler kept here is whichever one was installed before the
     * application object existed; onCreate relies on it being set.
     */
    public FitApplication() {
        Thread.UncaughtExceptionHandler defaultUncaughtExceptionHandler = Thread.getDefaultUncaughtExceptionHandler();
        this.originalExceptionHandler = defaultUncaughtExceptionHandler;
        Thread.setDefaultUncaughtExceptionHandler(new SyncCrashHandler(this));
    }

    @Override // androidx.work.Configuration.Provider
    @NonNull
    public Configuration getWorkManagerConfiguration() {
        // WorkManager's verbose and debug messages are dropped.
        return new Configuration.Builder().setMinimumLoggingLevel(Log.INFO).build();
    }

    @Override // android.app.Application
    public void onCreate() {
        super.onCreate();
        // Stored statically so code without a Context of its own can reach the application
        // context; it stays null until this line runs.
        appContext = getApplicationContext();
        if (LuaStateFactory.hasLuaState()) {
            LuaStateFactory.clearLuaState();
        }
        // Here the default handler is normally the SyncCrashHandler from the constructor; the
        // router receives both it and the handler that existed before the app, and replaces it as
        // the process default.
        Thread.UncaughtExceptionHandler wrappedCrashHandler = new ExceptionRouter(Thread.getDefaultUncaughtExceptionHandler(), this.originalExceptionHandler);
        Thread.setDefaultUncaughtExceptionHandler(wrappedCrashHandler);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            // Creating an existing channel again on each start only refreshes its name and
            // description.
            NotificationChannel defaultChannel = new NotificationChannel("DEFAULT_NOTIFICATIONS_CHANNEL_ID", getString(R.string.default_channel_name), NotificationManager.IMPORTANCE_LOW);
            defaultChannel.setDescription(getString(R.string.default_channel_description));
            NotificationManager notificationManager = getSystemService(NotificationManager.class);
            if (notificationManager != null) {
                notificationManager.createNotificationChannel(defaultChannel);
            }
            NotificationChannel updateChannel = new NotificationChannel("UPDATE_NOTIFICATIONS_CHANNEL_ID", getString(R.string.update_channel_name), NotificationManager.IMPORTANCE_HIGH);
            updateChannel.setDescription(getString(R.string.update_channel_description));
            NotificationManager notificationManager2 = getSystemService(NotificationManager.class);
            if (notificationManager2 != null) {
                notificationManager2.createNotificationChannel(updateChannel);
            }
        }
        // Analytics stay off unless the user has stored true under this key.
        boolean analyticsEnabled = appContext.getSharedPreferences("Privacy attributes", Context.MODE_PRIVATE).getBoolean("PREF_ANALYTICS_ENABLED", false);
        LaunchUtils.setAnalyticsEnabled(analyticsEnabled);
        String installerPackageName = getPackageManager().getInstallerPackageName(getPackageName());
        // Installs that did not come from the Play Store check for updates themselves
        if (installerPackageName == null || !installerPackageName.equals("com.android.vending")) {
            // Runs about every 12 hours (43,200,000 ms); KEEP leaves an already scheduled job
            // untouched, so restarting the app does not reset its timer.
            PeriodicWorkRequest periodicWork = new PeriodicWorkRequest.Builder(UpdateCheckWorker.class, 43200000L, TimeUnit.MILLISECONDS).build();
            WorkManager.getInstance(this).enqueueUniquePeriodicWork("UPDATE_WORK", ExistingPeriodicWorkPolicy.KEEP, periodicWork);
        } else {
            // Play installs drop any check that was scheduled while the installer differed.
            WorkManager.getInstance(this).cancelUniqueWork("UPDATE_WORK");
        }
    }
}
