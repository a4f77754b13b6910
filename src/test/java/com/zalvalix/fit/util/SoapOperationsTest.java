package com.zalvalix.fit.util;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvalix.fit.ui.MainParsingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import testing.AppDriver;
import testing.StandIns;

/** J6: each backend operation sent from the backend operations screen shows the stand-in's answer. */
@RunWith(RobolectricTestRunner.class)
public class SoapOperationsTest {

    static MainParsingActivity openOperations() throws Exception {
        StandIns.startAll();
        // Every device has an ANDROID_ID (sent as deviceId); Robolectric's starts empty.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0a2b3c4d5e6f");
        MainParsingActivity main = AppDriver.start();
        Button open = AppDriver.find(main, Button.class, "Backend operations");
        assertNotNull(AppDriver.texts(main), open);
        open.performClick();
        AppDriver.idle(1500);
        return main;
    }

    /** Picks the operation by its button, types the values into its fields, sends, returns the result text. */
    static String send(MainParsingActivity main, String button, String... values) throws Exception {
        Button pick = AppDriver.find(main, Button.class, button);
        assertNotNull(AppDriver.texts(main), pick);
        pick.performClick();
        AppDriver.idle(300);
        List<EditText> fields = new ArrayList<>();
        collect(main.getWindow().getDecorView(), fields);
        for (int i = 0; i < values.length; i++) {
            fields.get(i).setText(values[i]);
        }
        AppDriver.find(main, Button.class, "Send").performClick();
        String before = AppDriver.texts(main);
        for (int i = 0; i < 60; i++) {
            AppDriver.idle(100);
            String now = AppDriver.texts(main);
            if (!now.contains("Sending ")) {
                return now;
            }
        }
        return AppDriver.texts(main) + " (still sending; before: " + before + ")";
    }

    private static void collect(android.view.View v, List<EditText> out) {
        if (v instanceof EditText) {
            out.add((EditText) v);
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    @Test
    public void tracing() throws Exception {
        MainParsingActivity main = openOperations();
        String screen = send(main, "Trace by container", "MSKU1234565");
        assertTrue(screen, screen.contains("eContainer.containerNumber = MSKU1234565"));
    }
}
