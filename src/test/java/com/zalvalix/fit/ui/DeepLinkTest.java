package com.zalvalix.fit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import com.zalvalix.fit.db.HLSettings;

import app.util.LaunchUtils;
import testing.AppDriver;

/** A zalvalixfit:// link opens the app and reaches config.xml's onLaunchWithURL handler. */
@org.junit.runner.RunWith(org.robolectric.RobolectricTestRunner.class)
public class DeepLinkTest {

    @Test
    public void viewIntentReachesTheLaunchHandler() throws Exception {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("zalvalixfit://port/DEHAM"));
        // the manifest's intent filter sends the link to RedirectActivity
        assertEquals(RedirectActivity.class.getName(),
                RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0).activityInfo.name);

        RedirectActivity redirect = Robolectric.buildActivity(RedirectActivity.class, view).setup().get();
        // RedirectActivity forwards the link, so the next activity it starts must be Startup.
        Intent forward = shadowOf(redirect).getNextStartedActivity();
        assertEquals(Startup.class.getName(), forward.getComponent().getClassName());

        // Starting with the forwarded intent carries the link into the main activity.
        MainParsingActivity main = AppDriver.start(forward);
        AppDriver.idle(1000);

        assertNotNull(AppDriver.texts(main), AppDriver.find(main, TextView.class, "Opened with zalvalixfit://port/DEHAM"));
        // used once: the launch URL is cleared, the copy for _getLaunchURL stays
        assertEquals(null, LaunchUtils.getLaunchUrl(main));
        assertEquals("zalvalixfit://port/DEHAM", new HLSettings("luaapi").getValue("launchUrl"));
    }

    @Test
    public void plainStartRunsNoHandler() throws Exception {
        // A stale URL is saved before a start that carries no link.
        LaunchUtils.saveLaunchUrl(RuntimeEnvironment.getApplication(), "zalvalixfit://stale");
        MainParsingActivity main = AppDriver.start();
        // The normal first screen, with Greet, is shown.
        assertTrue(AppDriver.texts(main), AppDriver.texts(main).contains("Greet"));
        // The stale URL is not copied for _getLaunchURL.
        assertEquals(null, new HLSettings("luaapi").getValue("launchUrl"));
    }
}
