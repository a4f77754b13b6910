/*
 * Follows a passive feedback form from the Feedback screen through a required-field check, a jump
 * rule and submission, then checks what was sent. The form is the fragment tagged "form-passive",
 * read and driven through AppDriver.find and texts on its own view. Sending starts
 * FeedbackResubmissionService. resendQueued runs that service by hand and returns the last
 * submission recorded by FeedbackServiceStandIn. The feedback queue table must end up empty.
 */
package feedback.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppDriver.find;
import static testing.AppDriver.texts;

import android.content.Intent;
import android.database.Cursor;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.SeekBar;
import android.widget.TextView;

import com.zalvalix.fit.ui.MainParsingActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowApplication;

import com.usabilla.sdk.ixrarex.net.FeedbackResubmissionService;
import data.db.DatabaseHelperAccess;

import ui.rating.DropDownEditText;
import standin.FeedbackServiceStandIn;
import testing.AppDriver;
import testing.StandIns;

@RunWith(RobolectricTestRunner.class)
public class PassiveFeedbackJobTest {

    @Test
    public void feedbackButtonShowsPassiveFormThatIsSubmitted() throws Exception {
        StandIns.startAll();
        MainParsingActivity main = AppDriver.start();
        MainParsingActivity screen = AppDriver.openFeedback(main);
        AppDriver.find(screen, Button.class, "Send feedback").performClick();
        AppDriver.idle(2000);
        // The button opens the form as a fragment tagged "form-passive".
        FeedbackDialogFragment dialog = (FeedbackDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("form-passive");
        View form = dialog.getView();
        assertTrue(texts(form), texts(form).contains("[TextView:Your rating *]"));
        click(form, "Send");
        // Send with no rating keeps the first page.
        assertTrue("a required field unanswered keeps the page", texts(form).contains("[TextView:Your rating *]"));
        find(form, RatingBar.class, null).setRating(4f);
        // Acts as a tap on the dropdown list's first entry (position 0); the data asserts below
        // expect the topic bug.
        find(form, DropDownEditText.class, null).onItemClick(new ListView(screen), form, 0, 0);
        SeekBar bar = find(form, SeekBar.class, null);
        for (int action : new int[] {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) { // a tap at three quarters of the bar
            // One DOWN and one UP event at x = 0.75 × width and half the height make a single tap;
            // the screen then shows 4/5.
            bar.dispatchTouchEvent(MotionEvent.obtain(0, 0, action, bar.getWidth() * 0.75f, bar.getHeight() / 2f, 0));
        }
        assertTrue(texts(form), texts(form).contains("[TextView:4/5]"));
        click(form, "Send");
        assertTrue("the jump rule of topic=bug leads to its page", texts(form).contains("[TextView:Steps to reproduce *]"));
        find(form, EditText.class, null).setText("Tap Start twice");
        click(form, "Send");
        // After the last Send, Close removes the fragment.
        click(form, "Close");
        AppDriver.idle(500);
        assertEquals(null, screen.getSupportFragmentManager().findFragmentByTag("form-passive"));
        JSONObject sent = resendQueued(screen);
        assertEquals("passiveFeedback", sent.getString("type"));
        JSONObject data = sent.getJSONObject("data");
        assertEquals("4", data.getString("rating"));
        assertEquals("bug", data.getJSONArray("topic").getString(0));
        assertEquals("the slider's value as shown, 4/5", "4", data.getString("effort"));
        assertEquals("Tap Start twice", data.getString("steps"));
        // try-with-resources closes the cursor even when the assertion fails.
        try (Cursor queued = DatabaseHelperAccess.INSTANCE.getHelper(screen).getReadableDatabase().rawQuery("SELECT id FROM queue", null)) {
            assertEquals("sent feedback leaves the queue", 0, queued.getCount());
        }
    }

    /** Runs the resubmission service that sending started, and returns what reached the service last. */
    public static JSONObject resendQueued(MainParsingActivity screen) throws InterruptedException {
        ShadowApplication app = shadowOf(screen.getApplication());
        Intent resend = app.getNextStartedService();
        // Drains the started-service queue and keeps only the last intent, so the service runs
        // with the newest request.
        while (app.peekNextStartedService() != null) {
            resend = app.getNextStartedService();
        }
        // create() followed by startCommand(flags 0, startId 1) runs the service's start once,
        // outside any real service scheduling.
        Robolectric.buildService(FeedbackResubmissionService.class, resend).create().startCommand(0, 1);
        AppDriver.idle(3000);
        // The last recorded submission is the one this send produced; getValue holds its JSON.
        return FeedbackServiceStandIn.submissions.get(FeedbackServiceStandIn.submissions.size() - 1).getValue();
    }

    /**
     * Clicks the button with this text below root, then idles 300 ms; if no such button exists,
     * the click throws NullPointerException.
     */
    static void click(View root, String text) throws InterruptedException {
        find(root, Button.class, text).performClick();
        AppDriver.idle(300);
    }
}
