/*
 * Checks under Robolectric that the review flow started through LaunchUtils ends with exactly one
 * broadcast on the application, carrying the form type name and the ParcelableState it was given.
 */
package app.feedback.ui.flow;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.List;
import java.util.stream.Collectors;

import app.feedback.ui.form.state.ParcelableState;
import app.util.LaunchUtils;
import feedback.dialog.FeedbackType;
import testing.AppDriver;

@RunWith(RobolectricTestRunner.class)
public class ReviewFlowJobTest {

    /** After a completed form the Play review flow runs and, when its task completes, tells the host the flow is over. */
    @Test
    public void reviewFlowEndsWithFinishedBroadcast() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        LaunchUtils.showPlayStoreFlow(activity, FeedbackType.CAMPAIGN, new ParcelableState(100, 1, true));
        // Idling two seconds lets the flow's task complete and its broadcast go out before the
        // check.
        AppDriver.idle(2000);
        // Broadcasts are filtered by action, so others sent during the run are not counted.
        List<Intent> finished = shadowOf(activity.getApplication()).getBroadcastIntents().stream()
                .filter(i -> "app.feedback.REVIEW_FLOW_FINISHED".equals(i.getAction())).collect(Collectors.toList());
        assertEquals(1, finished.size());
        assertEquals("CAMPAIGN", finished.get(0).getStringExtra("formType"));
        // The state comes back as a parcelable extra with the width it was built with, 100.
        assertEquals(100, ((ParcelableState) finished.get(0).getParcelableExtra("feedbackResult")).getWidth());
    }
}
