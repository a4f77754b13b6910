package testing;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.zalvalix.fit.ui.MainParsingActivity;
import com.zalvalix.fit.ui.Startup;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowStatFs;

import java.util.concurrent.TimeUnit;

/** Runs the app as its launcher does, under Robolectric, and reads what the screen shows. */
public final class AppDriver {

    private AppDriver() {
    }

    /** Lets background tasks and the main looper run for about ms milliseconds. */
    public static void idle(long ms) throws InterruptedException {
        for (long waited = 0; waited < ms; waited += 50) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
        }
    }

    /** Startup (the launcher) through its splash and import into MainParsingActivity. */
    public static MainParsingActivity start() throws InterruptedException {
        return start(null);
    }

    /** The same, with the intent Startup is started with (e.g. the one RedirectActivity forwards). */
    public static MainParsingActivity start(Intent startupIntent) throws InterruptedException {
        freshProcess();
        ActivityController<Startup> startup = Robolectric.buildActivity(Startup.class, startupIntent).setup();
        Intent next = null;
        for (int i = 0; i < 1200 && next == null; i++) {
            idle(50);
            next = shadowOf(startup.get()).getNextStartedActivity();
        }
        assertNotNull("Startup opened no screen", next);
        assertEquals(MainParsingActivity.class.getName(), next.getComponent().getClassName());
        MainParsingActivity main = Robolectric.buildActivity(MainParsingActivity.class, next).setup().get();
        idle(2000);
        return main;
    }

    /**
     * Forgets what a process keeps in statics (database handles, cursors, Lua state, fragment caches), so
     * several tests in one JVM each start like a new process, and gives the device free space (Robolectric
     * reports none; below 10 MB Startup cannot copy locations.db).
     */
    public static void freshProcess() {
        app.database.FitDatabaseHelper.instance = null;
        com.zalvalix.fit.db.HLDataElement.dbHelper = null;
        com.zalvalix.fit.db.HLDataElement.database = null;
        com.zalvalix.fit.db.HLSettings.database = null;
        app.database.LocationsDatabase.database = null;
        com.zalvalix.fit.db.HLDataElement.cursorPool = null;
        com.zalvalix.fit.db.HLDataElement.tempCursorPool = null;
        org.ixnefen.luajava.LuaStateFactory.clearLuaState();
        app.ui.ScreenActivity.fragmentCache.evictAll();
        app.ui.ScreenActivity.drawerFragments.evictAll();
        app.ui.ScreenActivity.popupMenus.evictAll();
        app.ui.ScreenActivity.activeStates.evictAll();
        ShadowStatFs.registerStats(Environment.getDataDirectory(), 100_000, 50_000, 50_000);
    }

    /** Home → Feedback: the screen that the button opens (a new activity, or main itself). */
    public static MainParsingActivity openFeedback(MainParsingActivity main) throws InterruptedException {
        find(main, Button.class, "Feedback").performClick();
        idle(1000);
        Intent next = shadowOf(main).getNextStartedActivity();
        MainParsingActivity screen = next == null ? main
                : Robolectric.buildActivity(MainParsingActivity.class, next).setup().get();
        idle(1000);
        return screen;
    }

    /** The visible texts of the activity's window, each as [ViewClass:text]. */
    public static String texts(android.app.Activity activity) {
        return texts(activity.getWindow().getDecorView());
    }

    /** The visible texts below root (a dialog's or a fragment's view), each as [ViewClass:text]. */
    public static String texts(View root) {
        StringBuilder out = new StringBuilder();
        collect(root, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView) {
            out.append('[').append(v.getClass().getSimpleName()).append(':').append(((TextView) v).getText()).append(']');
        } else if (v instanceof Toolbar) {
            out.append("[Toolbar:").append(((Toolbar) v).getTitle()).append(']');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    /** The first visible view of the type whose text equals text, or null. */
    public static <T extends View> T find(android.app.Activity activity, Class<T> type, String text) {
        return find(activity.getWindow().getDecorView(), type, text);
    }

    /** The first visible view of the type below v whose text equals text (any text if null), or null. */
    public static <T extends View> T find(View v, Class<T> type, String text) {
        if (v.getVisibility() != View.VISIBLE) {
            return null;
        }
        if (type.isInstance(v) && (text == null || !(v instanceof TextView) || text.contentEquals(((TextView) v).getText()))) {
            return type.cast(v);
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                T found = find(g.getChildAt(i), type, text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
