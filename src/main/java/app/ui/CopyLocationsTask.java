/*
 * Copies the bundled locations database in the background. Back on the UI thread, it either
 * records the copy and opens the main screen or shows a load error. Result 1 means the copy
 * succeeded, and 0 means it threw an IOException.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.view.View;

import app.config.Localizer;
import app.config.PrefsStore;
import app.database.LocationsDatabase;
import app.util.LaunchUtils;

import com.zalvalix.fit.R;
import com.zalvalix.fit.service.LocationsUpdateWorker;
import com.zalvalix.fit.ui.Startup;

import java.io.IOException;

public class CopyLocationsTask extends AsyncTask<Integer, Integer, Integer> {

	public final Startup startup;

	public CopyLocationsTask(Startup startup){
		this.startup = startup;
	}

	@Override
	public Integer doInBackground(Integer... params) {
		try {
			LocationsDatabase.copyLocationsFromAssets();
		} catch (IOException e) {
			e.printStackTrace();
			LaunchUtils.recordException(e);
			return 0;
		}
		return 1;
	}
	@Override
	public void onPostExecute(Integer result) {
		super.onPostExecute(result);
		if (!startup.isFinishing() && !startup.loadFailed) {
			if (result.equals(1)) {
				PrefsStore.resetLocationUpdateState(startup);
				PrefsStore.setLocDbCopied(startup.getApplicationContext(), true);
				SharedPreferences.Editor editor = startup.getSharedPreferences("Locations update preferences", Context.MODE_PRIVATE).edit();
				// Writes the same fixed stamp that StartupLoadCallback compares on later launches.
				// If the stored value ever differs from that constant, the copy is deleted and
				// made again.
				editor.putString("Date in format YYYYDDDhhmmss00", "202219408000000");
				editor.commit();
				startup.locationsLoaded = true;
				LocationsUpdateWorker.schedulePeriodicSync();
				// The status layout is hidden here only if StartupLoadCallback has already set
				// dataReady.
				if (startup.dataReady) {
					startup.findViewById(R.id.status_layout).setVisibility(View.GONE);
				}
				startup.openMainScreen();
			} else {
				// Startup is still finishing or failed-checked above, so the error is shown only
				// while the activity is live.
				Startup.showLoadError(startup, Localizer.getResourceText(startup, R.string.mobile_error_message_cannot_load_locations));
				LaunchUtils.recordException(new Exception("Post copy locations database. There is insufficient space on the device."));
			}
		}
	}
}
