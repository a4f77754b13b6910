/*
 * Opens the main screen's Web page, then builds two RSSLoaders that call webupdate.lua's handlers.
 * The first gets two feed URLs, one of them broken. The second is started while the first runs and
 * must return false. After idling, the screen lists the good feed's news, followed by a line
 * naming the broken feed and its error.
 */
package com.zalvalix.fit.rss;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.widget.Button;
import android.widget.TextView;

import com.zalvalix.fit.ui.MainParsingActivity;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.AppDriver;
import testing.StandIns;

/** RSSLoader as a screen's script starts it, and a second load while one runs. */
@RunWith(RobolectricTestRunner.class)
public class RSSLoaderTest {

    @BeforeClass
    public static void startHost() {
        StandIns.startAll();
    }

    @Test
    public void loadsTheFeedAndASecondLoadIsRefused() throws Exception {
        MainParsingActivity main = AppDriver.start();
        AppDriver.find(main, Button.class, "Web").performClick();
        AppDriver.idle(1000);

        RSSLoader first = new RSSLoader(null, "webupdate.lua", "onFeedsLoaded", "webupdate.lua", "onNewsDone", true,
                "http://127.0.0.1:8090/web/rss", "feed-key", false, false, null, null);
        // arguments holds the feed URLs, and this one loader loads both of them.
        first.arguments.add("http://127.0.0.1:8090/web/rss/news.xml");
        first.arguments.add("http://127.0.0.1:8090/web/rss/broken.xml");
        RSSLoader second = new RSSLoader(null, "webupdate.lua", "onFeedsLoaded", "webupdate.lua", "onNewsDone", false,
                null, null, false, false, null, null);
        assertTrue(first.lua_startLoading(main.getCurrentPageState(), null));
        // Refused because first is still loading.
        assertFalse(second.lua_startLoading(main.getCurrentPageState(), null));
        // Right after the refusal, the screen already shows a "News not loaded: " text.
        assertTrue(AppDriver.texts(main), AppDriver.texts(main).contains("[TextView:News not loaded: "));
        AppDriver.idle(2000);

        // The good feed's items come first, then one line for the feed that failed.
        assertNotNull(AppDriver.texts(main), AppDriver.find(main, TextView.class, "- New gym opens\n- Winter timetable\n"
                + "Feed http://127.0.0.1:8090/web/rss/broken.xml failed: The feed format is not supported."));
    }
}
