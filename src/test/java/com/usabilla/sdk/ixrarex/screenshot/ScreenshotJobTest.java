/*
 * Checks the screenshot flow end to end under Robolectric. The feedback form's Add a screenshot
 * button starts the screenshot activity. A picture comes back from a gallery pick, gets a stroke
 * and is confirmed with Done. The answers sent from the form then carry it as a base64 PNG.
 * Started activities are read from Robolectric's shadows and built by hand, and the gallery result
 * is delivered with receiveResult. The second test recreates the activity once, and the public
 * stroke helper is shared with PencilToolTest.
 */
package com.usabilla.sdk.ixrarex.screenshot;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static testing.AppDriver.find;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.SystemClock;
import android.util.Base64;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RatingBar;

import com.zalvalix.fit.R;
import com.zalvalix.fit.ui.MainParsingActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;

import feedback.dialog.FeedbackDialogFragment;
import feedback.dialog.PassiveFeedbackJobTest;
import testing.AppDriver;
import testing.StandIns;
import ui.rating.DropDownEditText;

@RunWith(RobolectricTestRunner.class)
public class ScreenshotJobTest {

    @Test
    public void galleryPictureAnnotatedInTheFormIsSubmittedWithTheAnswers() throws Exception {
        StandIns.startAll();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_EXTERNAL_STORAGE);
        MainParsingActivity main = AppDriver.start();
        MainParsingActivity screen = AppDriver.openFeedback(main);
        AppDriver.find(screen, Button.class, "Send feedback").performClick();
        AppDriver.idle(2000);
        // The passive form is found by its fragment tag, form-passive.
        View form = ((FeedbackDialogFragment) screen.getSupportFragmentManager().findFragmentByTag("form-passive")).getView();

        find(form, Button.class, "Add a screenshot").performClick();
        // Robolectric records the started intent instead of launching it, so the activity is built
        // from that intent by hand.
        Intent shotIntent = shadowOf(screen).getNextStartedActivity();
        assertEquals(UbScreenshotActivity.class.getName(), shotIntent.getComponent().getClassName());
        UbScreenshotActivity shot = Robolectric.buildActivity(UbScreenshotActivity.class, shotIntent).setup().get();
        AppDriver.idle(500);
        assertTrue("the camera's buttons say what they do", AppDriver.texts(shot).contains("[AppCompatTextView:Close][AppCompatTextView:Gallery][AppCompatTextView:Capture]"));
        shot.findViewById(R.id.ub_button_gallery).performClick();
        // Gallery starts an ACTION_PICK for a result, which the test answers itself below.
        ShadowActivity.IntentForResult pick = shadowOf(shot).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, pick.intent.getAction());
        File picture = new File(shot.getCacheDir(), "picked.png");
        // A plain white 200x150 picture; its size is checked again on the decoded upload at the
        // end.
        Bitmap white = Bitmap.createBitmap(200, 150, Bitmap.Config.ARGB_8888);
        white.eraseColor(Color.WHITE);
        try (FileOutputStream out = new FileOutputStream(picture)) {
            white.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // Delivers RESULT_OK with the file Uri as data, as a gallery app would.
        shadowOf(shot).receiveResult(pick.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        AppDriver.idle(500);

        ((ViewGroup) shot.findViewById(R.id.ub_annotation_plugins_container)).getChildAt(0).performClick(); // the pencil tool
        AppDriver.idle(300);
        ViewGroup canvas = shot.findViewById(R.id.ub_screenshot_canvas);
        // Strokes across the whole canvas, from (0,0) to the canvas's width and height.
        stroke(canvas.getChildAt(1), 0, 0, canvas.getWidth(), canvas.getHeight()); // the marker in the first colour, red
        find(shot.getWindow().getDecorView(), Button.class, "Done").performClick();
        AppDriver.idle(300);
        assertTrue(shot.isFinishing());

        // Back on the form, the button now reads Edit screenshot and the image view holds a
        // drawable.
        assertNotNull(find(form, Button.class, "Edit screenshot"));
        assertNotNull(find(form, ImageView.class, null).getDrawable());
        find(form, RatingBar.class, null).setRating(5f);
        // Picking item 1 of the drop-down makes the sent topic "idea".
        find(form, DropDownEditText.class, null).onItemClick(new ListView(screen), form, 1, 1);
        find(form, Button.class, "Send").performClick();
        AppDriver.idle(300);
        find(form, Button.class, "Close").performClick();
        AppDriver.idle(500);
        // Takes the queued submission and its data object.
        JSONObject data = PassiveFeedbackJobTest.resendQueued(screen).getJSONObject("data");
        assertEquals("idea", data.getJSONArray("topic").getString(0));
        byte[] png = Base64.decode(data.getString("screenshot"), Base64.DEFAULT);
        Bitmap sent = BitmapFactory.decodeByteArray(png, 0, png.length);
        assertEquals(200, sent.getWidth());
        // The decoded upload keeps the picked picture's 200x150 size after annotation.
        assertEquals(150, sent.getHeight());
    }

    @Test
    public void cameraScreenIsRestoredAfterRotation() {
        // recreate() destroys and rebuilds the activity, as a rotation would; the gallery button
        // must exist afterwards.
        UbScreenshotActivity shot = Robolectric.buildActivity(UbScreenshotActivity.class).setup().recreate().get();
        assertNotNull(shot.findViewById(R.id.ub_button_gallery));
    }

    public static void stroke(View view, float x0, float y0, float x1, float y1) {
        // All three events share the down time t. The move and the up come 10 and 20 ms later at
        // (x1,y1), so the view sees one straight stroke from (x0,y0).
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x0, y0, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, x1, y1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, x1, y1, 0));
    }
}
