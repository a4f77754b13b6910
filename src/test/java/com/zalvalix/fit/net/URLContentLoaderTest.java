/*
 * Tests URLContentLoader's synchronous download against the web host at WEB and what it leaves in
 * FileMediaCache. getSync runs lua_doGetSync on a worker thread and returns its ServiceError,
 * where null means success. The cache tests check three cases: an equal version keeps the cached
 * file, a higher version replaces it and deletes the old one, and a failing status stores nothing.
 * Two more tests drive screens: a sync load given a form, and the Server status dialog showing a
 * two-line text.
 */
package com.zalvalix.fit.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import app.config.ServiceError;
import app.database.LuaForm;
import app.media.cache.FileMediaCache;

import com.zalvalix.fit.ui.MainParsingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileNotFoundException;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicReference;

import testing.AppDriver;
import testing.LuaApiScreen;
import testing.StandIns;

/** URLContentLoader's cache rules against the web host, and its maintenance probe. */
@RunWith(RobolectricTestRunner.class)
public class URLContentLoaderTest {

    private static final String WEB = "http://127.0.0.1:8090/web";

    /**
     * Runs once, before any test of the class, so the host answers from the first request on.
     */
    @BeforeClass
    public static void startHost() {
        StandIns.startAll();
    }

    /**
     * Every other constructor argument is null, false or empty, so the cache tests differ only in
     * path, version and checkCache.
     */
    private static URLContentLoader loader(String path, String version, boolean checkCache) {
        return new URLContentLoader(WEB, path, "text", version, false, null, null, checkCache,
                null, null, false, false, null, null, "");
    }

    /** lua_doGetSync refuses the main thread, so it runs on a thread of its own as a script would. */
    private static ServiceError getSync(URLContentLoader loader) throws InterruptedException {
        AtomicReference<ServiceError> result = new AtomicReference<>();
        // The worker stores the loader's return value, and the calling thread reads it only after
        // join.
        Thread worker = new Thread(() -> result.set(loader.lua_doGetSync(null)));
        worker.start();
        // Waits at most ten seconds for the download.
        worker.join(10000);
        return result.get();
    }

    @Test
    public void cacheKeepsTheSameVersionAndReplacesAnOutdatedOne() throws Exception {
        // With checkCache false, version 5 is fetched and stored under the page's path.
        assertNull(getSync(loader("/welcome.html", "5", false)));
        File first = new FileMediaCache().getFile("/welcome.html");
        assertTrue(new String(Files.readAllBytes(first.toPath()), "UTF-8").contains("<h1>Welcome</h1>"));

        // When the version is the same and the check is on, the stored file is kept, so getFile
        // returns the same File.
        assertNull(getSync(loader("/welcome.html", "5", true)));
        assertEquals(first, new FileMediaCache().getFile("/welcome.html"));

        // Version 6 with the check on stores a new file and deletes the first.
        assertNull(getSync(loader("/welcome.html", "6", true)));
        File second = new FileMediaCache().getFile("/welcome.html");
        assertNotEquals(first, second);
        assertTrue(!first.exists());
    }

    @Test
    public void notModifiedIsAcceptedAndAFailingStatusLeavesNoEntry() throws Exception {
        // The query string is part of the cache key, because getFile is looked up with the whole
        // string.
        String unchanged = "/welcome.html?since=1767225600000";
        assertNull(getSync(loader(unchanged, "1", false)));
        // A null error and a zero-length entry show the answer was accepted and stored without a
        // body.
        assertEquals(0, new FileMediaCache().getFile(unchanged).length());

        // A path the host does not serve yields a ServiceError and no entry, so getFile throws
        // FileNotFoundException.
        ServiceError error = getSync(loader("/missing.html", "1", false));
        assertNotNull(error);
        try {
            new FileMediaCache().getFile("/missing.html");
            throw new AssertionError("a failed download was cached");
        } catch (FileNotFoundException expected) {
            // nothing stored
        }
    }

    @Test
    public void syncLoadWithProgressLeavesTheScreenUsable() throws Exception {
        LuaApiScreen screen = LuaApiScreen.open();
        LuaForm form = screen.form();
        // Matches loader() except that the fifth argument is true and the screen's form is passed
        // to lua_doGetSync.
        URLContentLoader loader = new URLContentLoader(WEB, "/welcome.html", "text", "1", true, null, null, false,
                null, null, false, false, null, null, "");
        Thread worker = new Thread(() -> loader.lua_doGetSync(form));
        worker.start();
        worker.join(10000);
        // After the load, the Globals button still answers, with S=Home in its output.
        assertTrue(screen.click("Globals").contains("S=Home"));
    }

    @Test
    public void maintenanceProbeShowsTheHostsStatusText() throws Exception {
        MainParsingActivity main = AppDriver.start();
        AppDriver.find(main, Button.class, "Web").performClick();
        AppDriver.idle(1000);

        // a status text of two lines is shown with its line break
        String published = standin.WebStandIn.statusText;
        // The host's status text is swapped before the click and restored in finally, so other
        // tests see the published text.
        standin.WebStandIn.statusText = "Planned maintenance\nuntil 18:00 UTC";
        try {
            AppDriver.find(main, Button.class, "Server status").performClick();
            AppDriver.idle(2000);
        } finally {
            standin.WebStandIn.statusText = published;
        }

        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no dialog", dialog != null && dialog.isShowing());
        View shown = dialog.getWindow().getDecorView();
        // The dialog's decor view must hold a TextView with exactly the two-line text, and the
        // dump of its texts is the failure message.
        assertNotNull(AppDriver.texts(shown), AppDriver.find(shown, TextView.class, "Planned maintenance\nuntil 18:00 UTC"));
    }
}
