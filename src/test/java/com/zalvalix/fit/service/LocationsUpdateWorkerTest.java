/*
 * Tests the locations sync in three ways: the scheduled run after AppDriver.start, a single
 * SoapSynchronizationTask request whose window start lies in the future, and SoapParser given a
 * cut-off SOAP body. newProcess resets LocationsDatabase's static connection state and installs a
 * fresh WorkManagerImpl before each test, and noDelegate removes it afterwards. FROM and UP_TO_NOW
 * are the preference keys of the sync window. stamp builds values in the service's format, and
 * rows reads locations.db directly.
 */
package com.zalvalix.fit.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import androidx.work.Configuration;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;
import androidx.work.impl.utils.taskexecutor.WorkManagerTaskExecutor;

import com.zalvalix.fit.FitApplication;
import com.zalvalix.fit.soap.SoapSynchronizationTask;
import com.zalvalix.fit.util.HLAsyncTask;

import app.config.AppConstants;
import app.config.PrefsStore;
import app.config.ServiceError;
import app.database.LocationsDatabase;
import app.soap.SoapParser;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import okhttp3.MediaType;
import okhttp3.Protocol;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import testing.AppDriver;
import testing.StandIns;

/** The worker the start schedules brings locations.db up to date from the locations service. */
@RunWith(RobolectricTestRunner.class)
public class LocationsUpdateWorkerTest {

    /**
     * Name of the SharedPreferences file that holds the sync window.
     */
    private static final String PREFS = "Locations update preferences";
    /**
     * Key of the window start, which holds a stamp() string.
     */
    private static final String FROM = "Date (lastChangeOffset) in format YYYYDDDhhmmss00";
    /**
     * Key of the flag that says whether the window reaches the present.
     */
    private static final String UP_TO_NOW = "True if lastChangeOffsetTo = current time, false otherwise";

    /**
     * WorkManager keeps its first instance for the whole JVM: each test gets one bound to its own
     * application; and locations.db's shared connection starts closed, as in a new process.
     */
    @Before
    public void newProcess() {
        // Clearing these three statics makes LocationsDatabase open its connection anew.
        LocationsDatabase.database = null;
        LocationsDatabase.inUse = false;
        LocationsDatabase.openCount = 0;
        Configuration config = ((Configuration.Provider) FitApplication.appContext).getWorkManagerConfiguration();
        // Without this, WorkManager.getInstance would return the instance bound to an earlier
        // test's application.
        WorkManagerImpl.setDelegate(new WorkManagerImpl(FitApplication.appContext, config,
                new WorkManagerTaskExecutor(config.getTaskExecutor())));
    }

    @After
    public void noDelegate() {
        // Clears the delegate so no later test gets this test's WorkManager.
        WorkManagerImpl.setDelegate(null);
    }

    @Test
    public void theScheduledSyncAppliesTheChangesAndMovesItsWindowUpToNow() throws Exception {
        StandIns.startAll();
        AppDriver.start();
        // Returns once the periodic work is enqueued again and FROM has been written.
        waitForTheRunToEnd();

        SharedPreferences prefs = FitApplication.appContext.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        // The window start must fall on today, because the first 7 characters of stamp are the
        // year and day of year (yyyyDDD).
        assertTrue(prefs.getString(FROM, ""), prefs.getString(FROM, "").startsWith(stamp(System.currentTimeMillis()).substring(0, 7)));
        assertTrue(prefs.getBoolean(UP_TO_NOW, false));
        List<String> rows = rows();
        // Each row reads as "number code name country postcode porttype", and these three must be
        // present after the sync.
        assertTrue(rows.toString(), rows.contains("1000017 GRPIR PIRAEUS GR 18538 S"));
        assertTrue(rows.toString(), rows.contains("1000003 DEMUC MUNICH DE 80335 N"));
        assertTrue(rows.toString(), rows.contains("1000018 PLGDN GDANSK PL 80-001 S"));
        assertFalse(rows.toString(), rows.toString().contains("LONDON"));
        // Exactly 17 rows, with none for LONDON.
        assertEquals(rows.toString(), 17, rows.size());
    }

    @Test
    public void aRefusedWindowChangesNeitherTheTableNorTheWindow() throws Exception {
        StandIns.startAll();
        Context context = FitApplication.appContext;
        // Puts the bundled table in place and marks it copied, so the task works on the 16 rows
        // counted at the end.
        LocationsDatabase.copyLocationsFromAssets();
        PrefsStore.setLocDbCopied(context, true);
        // The last window ends tomorrow (the device clock has been put back since): the next one runs backwards.
        String tomorrow = stamp(System.currentTimeMillis() + 86_400_000L);
        // commit writes synchronously, so the task reads the new start.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().putString(FROM, tomorrow).commit();

        // The worker's own request (LocationsUpdateWorker.syncLocations).
        SoapSynchronizationTask task = new SoapSynchronizationTask(context, false, null, null, false, false, "");
        // An array so that the anonymous callback can store the failure.
        final ServiceError[] failure = new ServiceError[1];
        task.callback = new HLAsyncTask.Callback() {
            @Override
            public void onFailure(ServiceError error, Context context) {
                failure[0] = error;
            }

            @Override
            public void onSuccess(ServiceError result, Context context) {
            }

            @Override
            public void onCancelled(Context context) {
            }
        };
        task.execute("getTypeAheadUpdateInstructionsRequest");
        // Runs up to 5000 rounds of a 1 ms sleep plus main-looper idling, until the task reports
        // finished.
        for (int i = 0; i < 5000 && !task.finished; i++) {
            Thread.sleep(1);
            ShadowLooper.idleMainLooper();
        }

        assertNotNull("no failure reported", failure[0]);
        assertEquals(8, failure[0].getReturnCode());
        assertEquals(103, failure[0].getReasonCode());
        // The window start stays at tomorrow, and the table keeps 16 rows, one fewer than after
        // the full sync.
        assertEquals(tomorrow, context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString(FROM, null));
        assertEquals(16, rows().size());
    }

    @Test
    public void aTruncatedAnswerIsNotTakenAsComplete() throws Exception {
        // The body ends inside a tableName tag, with no closing Instructions, Body or Envelope
        // tags.
        Response truncated = new Response.Builder()
                .request(new Request.Builder().url("http://127.0.0.1:8092/locations").build())
                .protocol(Protocol.HTTP_1_1).code(200).message("OK")
                .body(ResponseBody.create("<Envelope><Body><getTypeAheadUpdateInstructionsResponse><eMsg>"
                        + "<returnCode>1</returnCode></eMsg><Instructions><action>U</action><tableName>FRTA0101</tableNa",
                        MediaType.get("text/xml;charset=UTF-8")))
                .build();
        SoapSynchronizationTask task = new SoapSynchronizationTask(FitApplication.appContext, false, "");
        try {
            // parseResponse must throw IOException. The AssertionError from fail is not caught by
            // the IOException handler, so it still fails the test.
            new SoapParser().parseResponse(truncated, task);
            fail("a truncated answer was parsed as complete");
        } catch (IOException expected) {
        }
    }

    /**
     * Runs the main looper (where each request's callback starts the next day's request) until the
     * worker's run has ended (its periodic work is enqueued again).
     */
    private static void waitForTheRunToEnd() throws Exception {
        WorkManager workManager = WorkManager.getInstance(FitApplication.appContext);
        // Gives up after 150 seconds and returns, and the caller's assertions then fail.
        long end = System.currentTimeMillis() + 150_000;
        for (int i = 0; System.currentTimeMillis() < end; i++) {
            Thread.sleep(1);
            ShadowLooper.idleMainLooper();
            // WorkManager is queried once every 100 rounds rather than on every round.
            if (i % 100 == 0) {
                List<WorkInfo> infos = workManager.getWorkInfosForUniqueWork("LOCATIONS_UPDATE_WORK").get();
                if (infos.size() == 1 && infos.get(0).getState() == WorkInfo.State.ENQUEUED && FitApplication.appContext
                        .getSharedPreferences(PREFS, Context.MODE_PRIVATE).contains(FROM)) {
                    return;
                }
            }
        }
    }

    /** UTC yyyyDDDHHmmssSS, the service's date format. */
    private static String stamp(long millis) {
        // The pattern gives 4+3+2+2+2+3 = 16 digits, and substring(0, 15) drops the last
        // millisecond digit, leaving hundredths.
        SimpleDateFormat format = new SimpleDateFormat("yyyyDDDHHmmssSSS", Locale.US);
        // Formatting in UTC makes the stamp independent of the JVM's time zone.
        format.setTimeZone(TimeZone.getTimeZone("UTC"));
        return format.format(new Date(millis)).substring(0, 15);
    }

    /** The rows of the app's locations.db. */
    private static List<String> rows() {
        // Opened read-only, so checking the rows cannot change the file.
        SQLiteDatabase db = SQLiteDatabase.openDatabase(AppConstants.filesDir + "/locations.db", null,
                SQLiteDatabase.OPEN_READONLY);
        List<String> rows = new ArrayList<>();
        try (Cursor c = db.rawQuery("SELECT LOCATIONNUMBER_NUMBER, LOCATION_BUSINESSLOCODE, LOCATION_BUSINESSLOCATIONNAME,"
                + " LOCATION_COUNTRYABBREV, LOCATION_BUSINESSPOSTALCODE, LOCATION_PORTTYPE FROM LOCATIONS", null)) {
            while (c.moveToNext()) {
                // One space-separated string per row, with the columns in the SELECT's order.
                rows.add(c.getString(0) + " " + c.getString(1) + " " + c.getString(2) + " " + c.getString(3) + " "
                        + c.getString(4) + " " + c.getString(5));
            }
        } finally {
            // The cursor closes first through try-with-resources, and the database is closed here.
            db.close();
        }
        return rows;
    }
}
