/*
 * Handles the end of startup data loading. On success it decides from the locations preferences
 * whether the locations database is kept, copied again or removed, then opens the main screen or
 * starts the location load. On failure it shows the error. Both paths do nothing once the Startup
 * activity is finishing or a load has already failed.
 */
package app.ui;

import android.content.Context;
import android.content.SharedPreferences;
import android.view.View;

import app.config.PrefsStore;
import app.config.ServiceError;
import app.database.LocationsDatabase;

import com.zalvalix.fit.R;
import com.zalvalix.fit.service.LocationsUpdateWorker;
import com.zalvalix.fit.ui.Startup;
import com.zalvalix.fit.util.HLAsyncTask;

public class StartupLoadCallback
implements HLAsyncTask.Callback
{

	public final Startup startup;

	public StartupLoadCallback(Startup startup){
		this.startup = startup;
	}

	@Override
	public void onSuccess(ServiceError result, Context context) {
		if (!startup.isFinishing() && !startup.loadFailed){
			startup.dataReady = true;
			SharedPreferences sp =
							startup.getSharedPreferences("Locations update preferences", Context.MODE_PRIVATE);
			boolean locationsUpdateOn = sp.getBoolean("Locations update on", false);
			if (locationsUpdateOn) {
				boolean isLocDbCopied = PrefsStore.isLocDbCopied(startup.getApplicationContext());
				// locationsLoaded mirrors the copied flag, so CopyLocationsTask can later see
				// whether the locations are in place.
				startup.locationsLoaded = isLocDbCopied;
				if (isLocDbCopied) {
					String currentDbUpdateDate = sp.getString("Date in format YYYYDDDhhmmss00", null);
					// The stored stamp must equal the fixed value that CopyLocationsTask writes. A
					// missing or different stamp means the copied database is discarded and loaded
					// again.
					if (currentDbUpdateDate != null && currentDbUpdateDate.equals("202219408000000")) {
						// everything is ok
						LocationsUpdateWorker.schedulePeriodicSync();
						startup.findViewById(R.id.status_layout).setVisibility(View.GONE);
						startup.openMainScreen();
					} else {
						// delete old database and download new copy
						PrefsStore.setLocDbCopied(startup.getApplicationContext(), false);
						LocationsUpdateWorker.cancelPeriodicSync();
						LocationsDatabase.deleteLocationsFiles();
						startup.loadLocations();
					}
				} else {
					startup.loadLocations();
				}
			} else {
				// With locations update off, the local locations files, the copied flag and all
				// locations preferences are removed. The main screen then opens without loading
				// locations.
				LocationsUpdateWorker.cancelPeriodicSync();
				PrefsStore.setLocDbCopied(startup.getApplicationContext(), false);
				LocationsDatabase.deleteLocationsFiles();
				startup.getSharedPreferences("Locations update preferences", Context.MODE_PRIVATE)
						.edit().clear().apply();
				startup.findViewById(R.id.status_layout).setVisibility(View.GONE);
				startup.openMainScreen();
			}
		}
	}
	@Override
	public void onFailure(ServiceError result, Context context) {
		if (!startup.isFinishing() && !startup.loadFailed){
			Startup.showLoadError(startup, result.getMessage());
		}
	}

	@Override
	public void onCancelled(Context context) {
	}
}
