/*
 * Checks a web server for a newer app version in the background and posts a notification when one
 * is found. doWork builds an UpdateChecker, whose checkForUpdate downloads a version file through
 * the OkHttp client the UpdateFileFetcher takes from HttpClientCache. It reads the file as text
 * and compares it with the installed versionName. Only a strictly newer remote version triggers
 * showUpdateNotification, whose notification opens ConfirmUpdateActivity when tapped.
 */
package com.zalvalix.fit.service.update;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.work.Worker;
import androidx.work.WorkerParameters;

import com.zalvalix.fit.FitApplication;
import com.zalvalix.fit.R;
import com.zalvalix.fit.ui.ConfirmUpdateActivity;

import app.config.Localizer;
import app.net.HttpClientCache;
import app.service.Version;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.StandardCharsets;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class UpdateCheckWorker extends Worker {

    public static class UpdateChecker {
        @NonNull public final Context context;
        @NonNull public final UpdateFileFetcher fetcher;

        public UpdateChecker(@NonNull Context context)
        {
            this.context = context;
            fetcher = new UpdateFileFetcher();
        }

        /**
         * Throws IOException for a status outside 200..299, for a null body, or when the reported
         * length exceeds 1048576. All of these make doWork return failure.
         */
        public static void checkForUpdate(final UpdateChecker checker) throws IOException
        {
            String updatesDir = FitApplication.appContext.getResources().getString(R.string.web_app_url);
            // The version file sits directly under the configured web app URL; for a base ending
            // in /app, the request goes to /app/mobile_version.txt.
            String updateVersionFile = updatesDir + "/mobile_version.txt";
            Request.Builder builder = new Request.Builder();
            builder.url(updateVersionFile);
            builder.method("GET", null);
            Request request = builder.build();
            String downloadedVersion;
            // execute() runs the request synchronously on the worker thread. Try-with-resources
            // closes the response on every path, including the throws below.
            try (Response response = checker.fetcher.client.newCall(request).execute()) {
                int statusCode = response.code();
                boolean isSuccessful = statusCode >= 200 && statusCode <= 299;
                if (!isSuccessful || response.body() == null)
                    throw new IOException("Server returned: " + response.message() + " status for " + updateVersionFile);

                // OkHttp reports -1 for an unknown length, so a response without a declared length
                // passes this check and is read in full.
                if (response.body().contentLength() > 1048576/*1MB*/) {
                    String errorMessage = Localizer.getResourceText(FitApplication.appContext, R.string
                            .mobile_error_message_file_is_too_big) + " Length: " +
                            response.body().contentLength();
                    throw new IOException(errorMessage);
                }
                try (InputStream stream = response.body().byteStream()) {
                    downloadedVersion = checker.fetcher.readText(stream);
                }
            }
            String currentVersion;
            // If the package info cannot be read, the method returns without comparing versions,
            // and doWork still reports success.
            try {
                PackageManager packageManager = checker.context.getPackageManager();
                PackageInfo packageInfo = packageManager.getPackageInfo(
                        checker.context.getPackageName(), 0);
                currentVersion = packageInfo.versionName;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
                return;
            }

            // Only a downloaded version strictly greater than the installed one posts a
            // notification; an equal or older version does nothing.
            if(Version.parse(downloadedVersion).compareTo(Version.parse(currentVersion)) > 0) {
                checker.showUpdateNotification();
            }
        }

        public final void showUpdateNotification()
        {
            Context context = this.context;
            NotificationManager manager = (NotificationManager) context.getSystemService(
                    Context.NOTIFICATION_SERVICE);
            // No notification is posted when the notification service is unavailable.
            if(manager != null) {
                Intent browserIntent = new Intent(context, ConfirmUpdateActivity.class);
                browserIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

                // FLAG_ONE_SHOT lets this pending intent be sent only once; request code 1
                // identifies it among pending intents for the same activity.
                PendingIntent contentIntent = PendingIntent.getActivity(context, 1,
                        browserIntent, PendingIntent.FLAG_ONE_SHOT);

                Notification.Builder noBuilder = new Notification.Builder(context)
                        .setContentIntent(contentIntent)
                        .setSmallIcon(R.mipmap.ic_launcher)
                        .setContentTitle(FitApplication.appContext.getResources().getString(R.string.mobile_app_name))
                        .setContentText(Localizer.getResourceText(FitApplication.appContext, R.string.
                                mobile_message_update_available))
                        .setAutoCancel(true);
                // Notification channels exist only from Android O on, so the channel id is set
                // only there.
                if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                    noBuilder.setChannelId("UPDATE_NOTIFICATIONS_CHANNEL_ID");

                // Posting under the fixed R.id.update_notification_id replaces any earlier update
                // notification instead of adding another.
                manager.notify(R.id.update_notification_id, noBuilder.build());
            }
        }
    }

    public static class UpdateFileFetcher {
        @NonNull public final OkHttpClient client;

        public UpdateFileFetcher() {
            client = HttpClientCache.getInstance().defaultClient();
        }

        /**
         * Joins all lines with their separators removed, so "1.2.3\n" becomes "1.2.3" and a file
         * holding lines "1.2" and ".3" also becomes "1.2.3". Closing the reader closes the stream
         * as well.
         */
        public String readText(InputStream inStream) throws IOException {
            try(Reader reader = new InputStreamReader(inStream, StandardCharsets.UTF_8)) {
                try(BufferedReader list = new BufferedReader(reader)) {
                    StringBuilder result = new StringBuilder();
                    for (String line = list.readLine(); line != null; line = list.readLine())
                        result.append(line);
                    return result.toString();
                }
            }
        }
    }

    public UpdateCheckWorker(@NonNull Context context, @NonNull WorkerParameters params) {
        super(context, params);
    }

    @NonNull
    @Override
    public Result doWork()  {
        try {
            UpdateCheckWorker.UpdateChecker checker =
                    new UpdateCheckWorker.UpdateChecker(getApplicationContext());

            // Only an IOException becomes failure; any other outcome of the check, whether or not
            // it notified, is success.
            UpdateChecker.checkForUpdate(checker);
            return Result.success();
        } catch (IOException e) {
            e.printStackTrace();
            return Result.failure();
        }
    }
}
