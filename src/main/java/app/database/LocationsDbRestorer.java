/*
 * Rebuilds the bundled locations database by deleting the existing files and, when storage allows,
 * copying a fresh one from assets. It then resets the update state and schedules periodic sync. A
 * storage or IO failure is recorded and ends the run before any preference changes, so the copied
 * flag is set only after a successful copy.
 */
package app.database;

import android.content.Context;
import android.content.SharedPreferences;

import app.config.Localizer;
import app.config.PrefsStore;
import app.util.LaunchUtils;

import com.zalvalix.fit.FitApplication;
import com.zalvalix.fit.R;
import com.zalvalix.fit.service.LocationsUpdateWorker;

import java.io.IOException;

public final class LocationsDbRestorer implements Runnable {

    public static final LocationsDbRestorer INSTANCE = new LocationsDbRestorer();

    @Override
    public final void run() {
        try {
            LocationsDatabase.deleteLocationsFiles();
            if (LaunchUtils.hasEnoughStorage()) {
                LocationsDatabase.copyLocationsFromAssets();
            } else {
                LaunchUtils.recordException(new Exception(
                        "Cannot restore locations db file. " + Localizer.getResourceText(FitApplication.appContext, R.string.mobile_error_message_cannot_load_locations)));
                // Returning here leaves the old files deleted and the copied flag unchanged.
                return;
            }
        } catch (IOException e) {
            e.printStackTrace();
            LaunchUtils.recordException(e);
            return;
        }
        PrefsStore.resetLocationUpdateState(FitApplication.appContext);
        PrefsStore.setLocDbCopied(FitApplication.appContext, true);
        SharedPreferences.Editor editor = FitApplication.appContext.getSharedPreferences("Locations update preferences", Context.MODE_PRIVATE).edit();
        // Seeds the update preferences with a fixed timestamp in the format the key names; commit
        // writes it synchronously before sync is scheduled.
        editor.putString("Date in format YYYYDDDhhmmss00", "202219408000000");
        editor.commit();
        LocationsUpdateWorker.schedulePeriodicSync();
    }
}
