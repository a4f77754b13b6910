/*
 * Drives the bundled web screen through AppDriver: openWebScreen starts the main activity, taps
 * Web and waits for "Nothing loaded". One test taps Load page and Load news and checks the
 * WebView's HTML, the first bitmap bitmapOf finds (16 by 8) and the listed news. The other starts
 * a URLContentLoader for a missing page against the screen's page state and checks the Lua
 * handler's text and the error dialog.
 */
package com.zalvalix.fit.net;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvalix.fit.ui.MainParsingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import testing.AppDriver;
import testing.StandIns;

/** The bundled web screen downloads a page and an image from the web host and lists its news. */
@RunWith(RobolectricTestRunner.class)
public class WebScreenTest {

    @BeforeClass
    public static void startHost() {
        StandIns.startAll();
    }

    private static MainParsingActivity openWebScreen() throws Exception {
        MainParsingActivity main = AppDriver.start();
        AppDriver.find(main, Button.class, "Web").performClick();
        AppDriver.idle(1000);
        // Every test starts from this state, and if the screen did not open, the dump of all its
        // texts is the failure message.
        assertNotNull(AppDriver.texts(main), AppDriver.find(main, TextView.class, "Nothing loaded"));
        return main;
    }

    @Test
    public void webScreenShowsPageImageAndNewsFromTheHost() throws Exception {
        MainParsingActivity main = openWebScreen();

        AppDriver.find(main, Button.class, "Load page").performClick();
        AppDriver.idle(3000);
        assertNotNull(AppDriver.texts(main), AppDriver.find(main, TextView.class, "Page and image loaded"));
        WebView page = AppDriver.find(main, WebView.class, "");
        // The shadow keeps the data of the last loadDataWithBaseURL call, so the page's HTML can
        // be read without rendering.
        String html = shadowOf(page).getLastLoadDataWithBaseURL().data;
        assertTrue(html, html.contains("<h1>Welcome</h1>"));
        // bitmapOf searches the whole window, and the logo is the first bitmap image it finds.
        Bitmap logo = bitmapOf(main.getWindow().getDecorView());
        assertNotNull("no image shown", logo);
        assertEquals(16, logo.getWidth());
        assertEquals(8, logo.getHeight());

        AppDriver.find(main, Button.class, "Load news").performClick();
        AppDriver.idle(3000);
        // The news items arrive one per line, each prefixed with "- ".
        assertNotNull(AppDriver.texts(main), AppDriver.find(main, TextView.class, "- New gym opens\n- Winter timetable"));
    }

    /** A failing status reaches the screen's Lua error handler, and the error dialog the loader asks for. */
    @Test
    public void failingStatusReachesTheLuaHandlerAndTheErrorDialog() throws Exception {
        MainParsingActivity main = openWebScreen();

        // Unlike the loaders in URLContentLoaderTest, this one names webupdate.lua's onPageLoaded
        // twice and passes true as its twelfth argument.
        URLContentLoader loader = new URLContentLoader("http://127.0.0.1:8090/web", "/missing.html", "text", "1", true,
                null, null, false, "webupdate.lua", "onPageLoaded", false, true, "webupdate.lua", "onPageLoaded", "");
        loader.lua_doGetAsync(main.getCurrentPageState());
        AppDriver.idle(2000);

        String screen = AppDriver.texts(main);
        // The dump writes each TextView as [TextView:text], so the handler's message is found
        // inside it.
        assertTrue(screen, screen.contains("[TextView:Page not loaded: Data loading problem]"));
        android.app.Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue("no error dialog", dialog != null && dialog.isShowing());
        View shown = dialog.getWindow().getDecorView();
        assertNotNull(AppDriver.texts(shown), AppDriver.find(shown, TextView.class, "Data loading problem"));
    }

    /**
     * Depth-first search in child index order that returns the bitmap of the first ImageView
     * holding a BitmapDrawable, or null if there is none.
     */
    private static Bitmap bitmapOf(View v) {
        if (v instanceof ImageView && ((ImageView) v).getDrawable() instanceof BitmapDrawable) {
            return ((BitmapDrawable) ((ImageView) v).getDrawable()).getBitmap();
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                Bitmap found = bitmapOf(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
