/*
 * Follows the update check from FitApplication's scheduled UPDATE_WORK to the installer. An
 * explicit UpdateChecker.checkForUpdate call posts a notification, and ConfirmUpdateActivity is
 * started from its intent. The dialog's Yes button leads to an installer intent, and the
 * downloaded APK must equal the host's file byte for byte. A second test sets the host's published
 * version to 1.0 and expects no notification. manager and notifications return the system
 * NotificationManager and its Robolectric shadow.
 */
package com.zalvalix.fit.service.update;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import androidx.work.WorkManager;

import com.zalvalix.fit.ui.ConfirmUpdateActivity;

import io.images.StoragePaths;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNotificationManager;

import java.io.InputStream;
import java.net.URL;
import java.nio.file.Files;
import java.nio.file.Paths;

import standin.WebStandIn;
import testing.AppDriver;
import testing.StandIns;

/** The update check of installs not from the Play Store, from the notification to the installer. */
@RunWith(RobolectricTestRunner.class)
public class UpdateCheckWorkerTest {

    @BeforeClass
    public static void startHost() {
        StandIns.startAll();
    }

    private static NotificationManager manager() {
        Context context = org.robolectric.RuntimeEnvironment.getApplication();
        return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    private static ShadowNotificationManager notifications() {
        return shadowOf(manager());
    }

    /** The check FitApplication schedules finds 1.1 on the host; the notification and Yes install it. */
    @Test
    public void newerVersionLeadsThroughNotificationAndYesToTheInstaller() throws Exception {
        Context app = org.robolectric.RuntimeEnvironment.getApplication();
        // A single UPDATE_WORK entry shows that the start scheduled the check.
        assertEquals(1, WorkManager.getInstance(app).getWorkInfosForUniqueWork("UPDATE_WORK").get().size());
        AppDriver.idle(1000); // its first run, when this JVM's WorkManager is new
        // Clears anything the scheduled run posted, so the count below covers only the explicit
        // check.
        manager().cancelAll();

        UpdateCheckWorker.UpdateChecker.checkForUpdate(new UpdateCheckWorker.UpdateChecker(app));

        assertEquals(1, notifications().size());
        Notification notification = notifications().getAllNotifications().get(0);
        assertEquals("UPDATE_NOTIFICATIONS_CHANNEL_ID", notification.getChannelId());
        // The PendingIntent's shadow returns the Intent it wraps.
        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(ConfirmUpdateActivity.class.getName(), tap.getComponent().getClassName());

        // The activity is built from the notification's own intent, as a tap would start it.
        ConfirmUpdateActivity confirm = Robolectric.buildActivity(ConfirmUpdateActivity.class, tap).setup().get();
        AppDriver.idle(500);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull("no confirm dialog", dialog);
        // The positive button starts the download.
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        Intent install = null;
        // the download task waits behind what earlier screens left on AsyncTask's serial executor
        for (int i = 0; i < 1200 && install == null; i++) {
            AppDriver.idle(50);
            // Polls up to 1200 times at 50 ms each, about one minute.
            install = shadowOf(confirm).getNextStartedActivity();
        }

        assertNotNull("no install intent", install);
        assertEquals(Intent.ACTION_VIEW, install.getAction());
        assertEquals("application/vnd.android.package-archive", install.getType());
        // The APK is offered through a content URI from the app's FileProvider authority, and the
        // read-grant flag lets the installer open it.
        assertEquals("content", install.getData().getScheme());
        assertEquals("com.zalvalix.fit.fileProvider", install.getData().getAuthority());
        assertTrue((install.getFlags() & Intent.FLAG_GRANT_READ_URI_PERMISSION) != 0);
        byte[] published;
        try (InputStream in = new URL("http://127.0.0.1:8090/web/mobile_tt_android.apk").openStream()) {
            published = in.readAllBytes();
        }
        // The file stored as app1.apk must equal the host's APK byte for byte.
        assertArrayEquals(published, Files.readAllBytes(Paths.get(StoragePaths.externalPath("app1.apk"))));
        // The activity finishes itself after starting the installer.
        assertTrue(confirm.isFinishing());
    }

    @Test
    public void currentVersionPostsNoNotification() throws Exception {
        AppDriver.idle(1000); // the check scheduled at start
        manager().cancelAll();
        // Saved and restored in finally, so the other test sees the published version.
        String published = WebStandIn.publishedVersion;
        WebStandIn.publishedVersion = "1.0";
        try {
            UpdateCheckWorker.UpdateChecker.checkForUpdate(
                    new UpdateCheckWorker.UpdateChecker(org.robolectric.RuntimeEnvironment.getApplication()));
        } finally {
            WebStandIn.publishedVersion = published;
        }
        assertEquals(0, notifications().size());
    }
}
