/*
 * Taps Start service on the device screen, then polls HLSettings for the serviceRuns value the
 * script writes. It checks the state of the unique work "_hlservice" before and after tapping Stop
 * service.
 */
package com.zalvalix.fit.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import androidx.work.WorkInfo;
import androidx.work.WorkManager;

import com.zalvalix.fit.FitApplication;
import com.zalvalix.fit.db.HLSettings;
import com.zalvalix.fit.ui.MainParsingActivity;

import app.ui.DeviceTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import testing.AppDriver;

/** _startService runs config.xml's service script through WorkManager, _stopService stops it. */
@RunWith(RobolectricTestRunner.class)
public class HLServiceWorkerTest {

    @Test
    public void startedServiceRunsItsScriptAndStopCancelsIt() throws Exception {
        MainParsingActivity main = DeviceTest.openDeviceScreen();
        DeviceTest.click(main, "Start service");

        String runs = null;
        // Polls up to 100 times with 100 ms of idling each, about ten seconds, until serviceRuns
        // is set.
        for (int i = 0; i < 100 && runs == null; i++) {
            AppDriver.idle(100);
            runs = new HLSettings("device").getValue("serviceRuns");
        }
        assertNotNull("the service script never ran", runs);
        // After its run, the work is ENQUEUED again rather than finished.
        assertEquals(WorkInfo.State.ENQUEUED, serviceState());

        DeviceTest.click(main, "Stop service");
        assertEquals(WorkInfo.State.CANCELLED, serviceState());
    }

    private static WorkInfo.State serviceState() throws Exception {
        List<WorkInfo> infos = WorkManager.getInstance(FitApplication.appContext)
                .getWorkInfosForUniqueWork("_hlservice").get();
        // Exactly one entry must exist under the unique name.
        assertEquals(1, infos.size());
        return infos.get(0).getState();
    }
}
