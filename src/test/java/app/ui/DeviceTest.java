package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.Button;
import android.widget.TextView;

import com.zalvalix.fit.ui.MainParsingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import testing.AppDriver;

/** J10: the device screen's barcode scan, picture and location fix, their results back in Lua. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    /** Starts the app and opens the device screen from the home screen's Device button. */
    static MainParsingActivity openDeviceScreen() throws Exception {
        MainParsingActivity main = AppDriver.start();
        click(main, "Device");
        assertTrue(AppDriver.texts(main), AppDriver.texts(main).contains("[Toolbar:Device]"));
        return main;
    }

    static void click(MainParsingActivity main, String text) throws Exception {
        Button button = AppDriver.find(main, Button.class, text);
        assertNotNull(AppDriver.texts(main), button);
        button.performClick();
        AppDriver.idle(500);
    }

    static void assertShown(MainParsingActivity main, String text) {
        assertNotNull(AppDriver.texts(main), AppDriver.find(main, TextView.class, text));
    }

    @Test
    public void scanResultOfTheScannerAppReachesTheLuaScript() throws Exception {
        MainParsingActivity main = openDeviceScreen();
        click(main, "Scan");

        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", started.intent.getAction());
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "4006381333931"));
        AppDriver.idle(500);

        assertShown(main, "Scanned 4006381333931");
    }
}
