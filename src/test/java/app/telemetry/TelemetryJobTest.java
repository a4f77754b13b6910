/*
 * Checks telemetry under Robolectric in two steps. Starting the app fetches campaigns and stores a
 * telemetry row holding the campaign count. The telemetry store then keeps at most ten rows,
 * however many are inserted. A second test checks that a percentage rollout rule withholds a
 * setting's value from a user outside the rollout. The Kotlin flow and suspend APIs are called
 * from Java through runBlocking, and FlowKt.first waits for a flow's first value.
 */
package app.telemetry;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.usabilla.sdk.ixrarex.sdk.form.model.SettingsModel;
import com.zalvalix.fit.ui.MainParsingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import app.campaign.ServiceContainer;
import app.feedback.ui.form.settings.FeaturebillaManagerImpl;
import app.di.DiContainer;
import app.telemetry.db.TelemetryDataSource;
import app.telemetry.db.TelemetryLog;
import app.ui.theme.TelemetryLevel;
import kotlinx.coroutines.flow.FlowKt;
import kotlinx.coroutines.BuildersKt;
import standin.FeedbackServiceStandIn;
import testing.AppDriver;
import testing.StandIns;

@RunWith(RobolectricTestRunner.class)
public class TelemetryJobTest {

    @Test
    public void startFetchesSettingsAndStoresCampaignCountTelemetryUnderRowCap() throws Exception {
        // Started before the app, whose start-up fetch is then checked in the recorded request
        // list.
        StandIns.startAll();
        MainParsingActivity main = AppDriver.start();
        assertTrue("campaigns fetched", main.adapter.initialized);
        assertTrue(FeedbackServiceStandIn.requests.toString(), FeedbackServiceStandIn.requests.contains("GET /"));
        DiContainer container = ServiceContainer.getInstance().getContainer();
        // The database and store are resolved from the container the app itself uses, so the test
        // reads the app's own rows.
        SQLiteDatabase db = DiContainer.resolve(container, SQLiteDatabase.class);
        // The LIKE pattern matches the JSON text of any log whose numberCampaigns is 2.
        try (Cursor c = db.rawQuery("SELECT log FROM telemetry WHERE log LIKE ?", new String[] {"%\"numberCampaigns\":2%"})) {
            assertTrue("the campaign count is stored", c.getCount() >= 1);
        }
        TelemetryDataSource store = DiContainer.resolve(container, TelemetryDataSource.class);
        // Twelve inserts against a cap of ten: both the count and the full list must stay at ten,
        // so two rows are not kept.
        for (int i = 0; i < 12; i++) {
            int n = i;
            // Each insert returns a flow, and waiting for its first value finishes the write
            // before the next one starts.
            BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                    (scope, cont) -> FlowKt.first(store.insert(new TelemetryLog("log" + n, "{\"i\":" + n + "}")), cont));
        }
        Object count = BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> FlowKt.first(store.count(), cont));
        assertEquals(10, count);
        assertEquals(10, ((List<?>) BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> FlowKt.first(store.getAll(), cont))).size());
    }

    @Test
    public void settingRolledOutToOnePercentSkipsMostUsers() throws Exception {
        SettingsModel.Rule rule = new SettingsModel.Rule();
        rule.rule = "percentage";
        rule.value = "1";
        SettingsModel.Setting setting = new SettingsModel.Setting();
        setting.key = TelemetryLevel.TELEMETRY;
        setting.value = "15";
        setting.rules = Collections.singletonList(rule);
        SettingsModel model = new SettingsModel();
        model.settings = Collections.singletonList(setting);
        // One setting with value 15 under a 1% percentage rule, served directly from the model for
        // the fixed user id user-1.
        FeaturebillaManagerImpl settings = new FeaturebillaManagerImpl(() -> FlowKt.flowOf(model), "user-1");
        Object level = BuildersKt.runBlocking(kotlin.coroutines.EmptyCoroutineContext.INSTANCE,
                (scope, cont) -> settings.getSettingVariable(TelemetryLevel.TELEMETRY, (Object) 0, Collections.<String, String>emptyMap(), cont));
        // The default 0 comes back instead of 15, so user-1 falls outside the 1% rollout.
        assertEquals(0, level);
    }
}
