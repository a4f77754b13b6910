package app.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.Button;

import com.zalvalix.fit.ui.MainParsingActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.Map;

import standin.FeedbackServiceStandIn;
import testing.AppDriver;
import testing.StandIns;

@RunWith(RobolectricTestRunner.class)
public class CampaignJobTest {

    /**
     * Android's HttpURLConnection (which Volley's HurlStack uses) sends PATCH; the JDK's one that runs under
     * Robolectric refuses it. This lets the JDK's accept PATCH in place of TRACE, which nothing here sends.
     */
    static void allowPatch() throws Exception {
        // Unsafe's private singleton field, read below once made accessible.
        java.lang.reflect.Field unsafeField = sun.misc.Unsafe.class.getDeclaredField("theUnsafe");
        unsafeField.setAccessible(true);
        sun.misc.Unsafe unsafe = (sun.misc.Unsafe) unsafeField.get(null);
        java.lang.reflect.Field methods = java.net.HttpURLConnection.class.getDeclaredField("methods");
        // Reads the static methods array by base and offset, with no access check on the field;
        // setRequestMethod checks names against this same array, so changing an element changes
        // what it accepts.
        String[] names = (String[]) unsafe.getObject(unsafe.staticFieldBase(methods), unsafe.staticFieldOffset(methods));
        // PATCH takes TRACE's slot, or slot 0 if TRACE is absent; if PATCH is already there, that
        // slot gets names[0], so a second call, finding no TRACE, leaves the array as it is.
        names[java.util.Arrays.asList(names).indexOf("TRACE") < 0 ? 0 : java.util.Arrays.asList(names).indexOf("TRACE")] =
                java.util.Arrays.asList(names).contains("PATCH") ? names[0] : "PATCH";
    }

    @Test
    public void rateEventShowsCampaignThatIsAnsweredAndSubmitted() throws Exception {
        allowPatch();
        StandIns.startAll();
        MainParsingActivity main = AppDriver.start();
        MainParsingActivity screen = AppDriver.openFeedback(main);
        assertTrue("campaigns fetched", main.adapter.initialized);
        // Counted before the click so requests from start-up don't count toward the two expected.
        int before = FeedbackServiceStandIn.submissions.size();
        AppDriver.find(screen, Button.class, "Rate us").performClick();
        AppDriver.idle(2000);
        assertTrue(AppDriver.texts(screen), AppDriver.texts(screen).contains("How do you like the app? *"));
        assertTrue(AppDriver.texts(screen), !AppDriver.texts(screen).contains("What could be better?"));
        AppDriver.find(screen, android.widget.RatingBar.class, null).setRating(2f);
        assertTrue("the show/hide rule: mood 1 or 2 shows its field", AppDriver.texts(screen).contains("What could be better?"));
        AppDriver.find(screen, android.widget.EditText.class, "").setText("Bigger buttons");
        AppDriver.find(screen, Button.class, "Next").performClick();
        AppDriver.idle(1000);
        assertTrue(AppDriver.texts(screen), AppDriver.texts(screen).contains("Thank you!"));
        AppDriver.find(screen, Button.class, "Close").performClick();
        AppDriver.idle(3000);
        assertEquals(null, AppDriver.find(screen, Button.class, "Close"));
        assertEquals(before + 2, FeedbackServiceStandIn.submissions.size());
        List<Map.Entry<String, JSONObject>> all = FeedbackServiceStandIn.submissions;
        // The last two entries are the two requests counted above.
        List<Map.Entry<String, JSONObject>> sent = all.subList(Math.max(0, all.size() - 2), all.size());
        assertEquals("campaign:campaign-rate", sent.get(0).getKey());
        assertEquals("2", sent.get(0).getValue().getJSONObject("data").getString("mood"));
        assertEquals("Bigger buttons", sent.get(0).getValue().getJSONObject("data").getString("why"));
        assertEquals(false, sent.get(0).getValue().getBoolean("done"));
        assertEquals("patch:campaign-rate/submission-1", sent.get(1).getKey().replaceAll("submission-[0-9]+", "submission-1"));
        assertEquals(true, sent.get(1).getValue().getBoolean("done"));
    }
}
