package app.campaign;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.ContentValues;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;

import androidx.fragment.app.FragmentActivity;

import com.usabilla.sdk.ixrarex.net.FeedbackResubmissionService;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import app.config.pager.PagerAdapter;
import data.db.DatabaseHelperAccess;
import standin.FeedbackServiceStandIn;
import testing.AppDriver;
import testing.StandIns;

@RunWith(RobolectricTestRunner.class)
public class ServiceDownTest {

    @After
    public void up() {
        // down is static, so without this reset a failing test would leave it set for the tests
        // after it.
        FeedbackServiceStandIn.down = false;
    }

    @Test
    public void serviceDownStillCompletesStartAndShowsNoCampaign() throws Exception {
        StandIns.startAll();
        FeedbackServiceStandIn.down = true;
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        PagerAdapter adapter = new PagerAdapter(activity.getSupportFragmentManager());
        ServiceContainer.initialize(activity, "YOUR_APP_ID", null, adapter);
        AppDriver.idle(3000);
        assertTrue("the host is told the start is over", adapter.initialized);
        adapter.sendFeedback("sdkjobs_rated");
        AppDriver.idle(1000);
        // With no campaigns fetched, the event adds no fragment to the content container.
        assertNull(activity.getSupportFragmentManager().findFragmentById(android.R.id.content));
    }

    @Test
    public void queuedFeedbackStaysUntilTheServiceTakesIt() throws Exception {
        StandIns.startAll();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ServiceContainer.initialize(activity, "YOUR_APP_ID", null, null);
        AppDriver.idle(1000);
        SQLiteDatabase db = DatabaseHelperAccess.INSTANCE.getHelper(activity).getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("id", "q1");
        // Same columns and fixed values that BaseFeedbackFragment.onActionSelected writes for a
        // completed form.
        row.put("data", "{\"form_id\":\"form-passive\",\"rating\":\"2\"}");
        row.put("subtype", "form");
        row.put("type", "passiveFeedback");
        row.put("done", 1);
        row.put("v", 1);
        db.insert("queue", null, row);
        Intent resend = new Intent(activity, FeedbackResubmissionService.class).setAction(new FeedbackResubmissionService().getResubmitAction());

        FeedbackServiceStandIn.down = true;
        Robolectric.buildService(FeedbackResubmissionService.class, resend).create().startCommand(0, 1);
        AppDriver.idle(2000);
        // The send failed, so the row stays for a later run.
        assertEquals(1, android.database.DatabaseUtils.queryNumEntries(db, "queue"));

        FeedbackServiceStandIn.down = false;
        Robolectric.buildService(FeedbackResubmissionService.class, resend).create().startCommand(0, 2);
        AppDriver.idle(2000);
        // Service up: the next run takes the row and removes it.
        assertEquals(0, android.database.DatabaseUtils.queryNumEntries(db, "queue"));
    }
}
