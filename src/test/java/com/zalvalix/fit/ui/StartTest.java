/*
 * Starts the app as its launcher does and checks two things. The home screen's Greet button runs
 * Lua that greets the typed name, and AppConfig reads an XML config whose optional elements are
 * empty.
 */
package com.zalvalix.fit.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.AppDriver;

/** The launcher activity imports the bundled content and opens the home screen. */
@RunWith(RobolectricTestRunner.class)
public class StartTest {

    @Test
    public void startupOpensTheHomeScreenWhoseButtonRunsItsLua() throws Exception {
        MainParsingActivity main = AppDriver.start();

        String screen = AppDriver.texts(main);
        assertTrue(screen, screen.contains("[Toolbar:Home]"));
        assertTrue(screen, screen.contains("Greet"));

        // An empty text matches the first visible EditText whose text is still empty.
        EditText name = AppDriver.find(main, EditText.class, "");
        assertNotNull(screen, name);
        name.setText("Ann");
        Button greet = AppDriver.find(main, Button.class, "Greet");
        greet.performClick();
        // The click hands over to Lua; the idle gives the result time to reach the screen.
        AppDriver.idle(1000);

        // The whole screen text is the failure message, so a wrong greeting shows what appeared
        // instead.
        assertNotNull(AppDriver.texts(main), AppDriver.find(main, TextView.class, "Hello, Ann!"));
    }

    @Test
    public void configWithEmptyElementsIsRead() throws Exception {
        // Started only so that FitApplication.appContext and the database helper exist before
        // AppConfig is built.
        AppDriver.start();
        String xml = "<config><homePage>home.xml</homePage><locationsUpdate/><migrationScripts/></config>";
        app.config.AppConfig config = new app.config.AppConfig(com.zalvalix.fit.FitApplication.appContext,
                xml.getBytes("UTF-8"), app.database.FitDatabaseHelper.getInstance().getReadableDatabase());
        assertEquals("home.xml", config.homePage);
        // A bare <locationsUpdate/> element is enough to turn location updates on.
        assertTrue(config.locationsUpdateEnabled);
    }
}
