/*
 * Checks how MainParsingActivity offers a FakeAppUpdateManager's update when the app looks
 * installed from Play. The @Before method marks the installer and injects the fake through the
 * static MainParsingActivity.testUpdateManager, and the @After method clears it again. The single
 * test walks one preferences file, "App update info", through the sheet's three buttons in order:
 * Next time, Skip and Update. Between steps it backdates the stored check time so the activity
 * checks again, and each step relies on the preferences the one before it left.
 */
package com.zalvalix.fit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import app.ui.dialogs.NewVersionSheet;

import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager;
import com.zalvalix.fit.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import testing.AppDriver;

/** Play installs: MainParsingActivity offers Play's newer version in NewVersionSheet; its buttons keep the choice. */
@RunWith(RobolectricTestRunner.class)
public class PlayUpdateSheetTest {

    /**
     * One hour in milliseconds (3600 × 1000). It bounds how fresh the stored check time must be,
     * and it is used to backdate that time.
     */
    private static final long HOUR = 3600000L;

    private FakeAppUpdateManager store;

    @Before
    public void installedFromPlay() {
        Application app = RuntimeEnvironment.getApplication();
        // Records the Play store installer as the app's own installer, so code that asks where the
        // app came from sees a Play install.
        app.getPackageManager().setInstallerPackageName(app.getPackageName(), "com.android.vending");
        store = new FakeAppUpdateManager(app);
        // The fake reports version code 74; the assertions below expect exactly this code stored
        // in the preferences.
        store.setUpdateAvailable(74);
        // A static hook outlives the test, which is why askPlayAgain resets it.
        MainParsingActivity.testUpdateManager = store;
    }

    @After
    public void askPlayAgain() {
        // Without this, later tests in the same JVM would still get this fake manager.
        MainParsingActivity.testUpdateManager = null;
    }

    private static SharedPreferences prefs() {
        return RuntimeEnvironment.getApplication().getSharedPreferences("App update info", Context.MODE_PRIVATE);
    }

    /**
     * Moves the last check ms into the past. commit() writes synchronously, so the next activity
     * check already reads the new value.
     */
    private static void lastCheckedAgo(long ms) {
        prefs().edit().putLong("PREF_LAST_UPDATE_CHECK_TIME", System.currentTimeMillis() - ms).commit();
    }

    /**
     * Clicks a sheet button by id, then lets the looper and background work run 300 ms so the
     * choice is saved. It fails at once if no sheet is showing.
     */
    private static void press(NewVersionSheet sheet, int button) throws InterruptedException {
        assertNotNull("no update sheet", sheet);
        sheet.getView().findViewById(button).performClick();
        AppDriver.idle(300);
    }

    @Test
    public void sheetButtonsKeepTheUsersChoice() throws Exception {
        MainParsingActivity main = AppDriver.start();
        press(main.updateState, R.id.action_next_time);
        // Closing the sheet clears the activity's updateState field.
        assertNull(main.updateState);
        assertTrue(prefs().getBoolean("PREF_REMIND_ME_LATER_ACTIVATED", false));
        assertEquals(74, prefs().getInt("PREF_UPDATE_AVAILABLE_VERSION_CODE", -1));
        // The check time was just written, so it is less than an hour old.
        assertTrue(System.currentTimeMillis() - prefs().getLong("PREF_LAST_UPDATE_CHECK_TIME", -1) < HOUR);

        // "Next time" offers the same version again two hours later
        lastCheckedAgo(3 * HOUR);
        // A second activity built with the first one's intent. setup() runs it through create,
        // start and resume, so it checks again against the backdated time.
        ActivityController<MainParsingActivity> again = Robolectric.buildActivity(MainParsingActivity.class, main.getIntent()).setup();
        AppDriver.idle(500);
        press(again.get().updateState, R.id.action_skip);
        // The default is true, so this passes only if the key was actually written as false.
        assertFalse(prefs().getBoolean("PREF_REMIND_ME_LATER_ACTIVATED", true));
        assertEquals(74, prefs().getInt("PREF_UPDATE_AVAILABLE_VERSION_CODE", -1));

        // a skipped version is not offered again, even a week later
        lastCheckedAgo(8 * 24 * HOUR);
        // Pausing and resuming the same activity triggers the check once more.
        again.pause().resume();
        AppDriver.idle(500);
        // Eight days have passed since the last check, yet the skipped code 74 raises no sheet.
        assertNull(again.get().updateState);

        // a newer one is; Update opens its store page
        store.setUpdateAvailable(75);
        // The same fake now reports 75, which is higher than the skipped 74, so the sheet returns.
        again.pause().resume();
        AppDriver.idle(500);
        press(again.get().updateState, R.id.action_update);
        assertEquals(75, prefs().getInt("PREF_UPDATE_AVAILABLE_VERSION_CODE", -1));
        // The intent the Update button started; this local name hides the store field.
        Intent store = shadowOf(again.get()).getNextStartedActivity();
        assertEquals("market://details?id=com.zalvalix.fit", store.getDataString());
    }
}
