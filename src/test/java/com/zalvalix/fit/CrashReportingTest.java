/*
 * Checks the crash handlers and privacy switches the application sets up. The first test reads the
 * ExceptionRouter installed as the default uncaught exception handler. It routes one crash with
 * reporting on, then off, and records which handler received it each time. The second test runs
 * Lua through a LuaApiScreen, turning analytics and crash reporting off and then on. It reads the
 * event and exception lists kept by the Firebase objects, through reflection, to see which calls
 * were recorded.
 */
package com.zalvalix.fit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.google.firebase.analytics.FirebaseAnalytics;
import com.google.firebase.crashlytics.FirebaseCrashlytics;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.List;

import app.config.ExceptionRouter;
import app.crash.SyncCrashHandler;
import app.util.LaunchUtils;
import testing.LuaApiScreen;

/** The crash handlers FitApplication installs and the privacy switches a script sets. */
@RunWith(RobolectricTestRunner.class)
public class CrashReportingTest {

    /**
     * Reads a private List field by name; getDeclaredField throws if the object's class has no
     * such field.
     */
    private static List<?> kept(Object standIn, String field) throws Exception {
        Field f = standIn.getClass().getDeclaredField(field);
        f.setAccessible(true);
        return (List<?>) f.get(standIn);
    }

    @Test
    public void routerSendsCrashesToSyncCrashHandlerOnlyWhileReportingIsOn() throws Exception {
        FitApplication app = (FitApplication) RuntimeEnvironment.getApplication();
        // The application installed the router as the JVM's default handler.
        ExceptionRouter router = (ExceptionRouter) Thread.getDefaultUncaughtExceptionHandler();
        assertTrue(router.primaryHandler instanceof SyncCrashHandler);
        assertSame(app.originalExceptionHandler, router.fallbackHandler);

        // Slot 0 records what reaches the app's previous handler through SyncCrashHandler; slot 1
        // records what reaches the router's fallback.
        final Throwable[] seen = new Throwable[2];
        // The application's default handler becomes a recorder, so the crash is only noted.
        app.defaultExceptionHandler = (t, e) -> seen[0] = e;
        // stands in for the handler from before the app (on a device, the one that ends the process)
        Field fallback = ExceptionRouter.class.getField("fallbackHandler");
        fallback.setAccessible(true);
        fallback.set(router, (Thread.UncaughtExceptionHandler) (t, e) -> seen[1] = e);
        RuntimeException crash = new RuntimeException("boom");

        LaunchUtils.setCrashReportingEnabled(true);
        // With reporting on, the crash goes only through the primary handler.
        router.uncaughtException(Thread.currentThread(), crash);
        // SyncCrashHandler hands the crash on to the handler that came before it
        assertSame(crash, seen[0]);
        assertSame(null, seen[1]);

        seen[0] = null;
        LaunchUtils.setCrashReportingEnabled(false);
        // With reporting off, the router skips SyncCrashHandler and calls only the fallback.
        router.uncaughtException(Thread.currentThread(), crash);
        assertSame(null, seen[0]);
        assertSame(crash, seen[1]);
    }

    @Test
    public void scriptSwitchesGateAnalyticsAndCrashReports() throws Exception {
        LuaApiScreen screen = LuaApiScreen.open();
        // Each recorded event or exception adds one entry to these lists, so sizes are compared
        // before and after.
        List<?> events = kept(FirebaseAnalytics.getInstance(screen.main), "events");
        List<?> exceptions = kept(FirebaseCrashlytics.getInstance(), "exceptions");

        screen.run("_setAnalyticsCollectionEnabled(false) _setCrashReportingEnabled(false)");
        // Counts are taken after the switches are off, so entries from opening the screen don't
        // affect the comparison.
        int eventsBefore = events.size();
        int exceptionsBefore = exceptions.size();
        screen.run("_logEvent('luaapi', 'off', 'x', '1')");
        LaunchUtils.recordException(new Exception("off"));
        assertEquals(eventsBefore, events.size());
        assertEquals(exceptionsBefore, exceptions.size());
        // Both getters report false, joined by a space in Lua.
        assertEquals("false false", screen.run("return tostring(_isAnalyticsCollectionEnabled()) .. ' ' .. tostring(_isCrashReportingEnabled())"));

        screen.run("_setAnalyticsCollectionEnabled(true) _setCrashReportingEnabled(true)");
        // 'many' is the count argument; it is not a number, so eventValue is left out below.
        screen.run("_logEvent('luaapi', 'on', 'label', 'many')");
        LaunchUtils.recordException(new Exception("on"));
        assertEquals(eventsBefore + 1, events.size());
        // The last event is a pair of the event name and its parameter Bundle.
        android.util.Pair<?, ?> event = (android.util.Pair<?, ?>) events.get(events.size() - 1);
        assertEquals("fit_application_event", event.first);
        android.os.Bundle params = (android.os.Bundle) event.second;
        assertEquals("on", params.getString("eventAction"));
        // a count that is not a number is left out
        assertTrue(!params.containsKey("eventValue"));
        assertEquals("on", ((Throwable) exceptions.get(exceptions.size() - 1)).getMessage());
    }
}
