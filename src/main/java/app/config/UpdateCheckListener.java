/*
 * Reacts to a Play Core update check by showing a non-cancelable new-version sheet on the main
 * activity when an update is available and either remind-me-later is set or the version is newer
 * than the stored one. The sheet is kept in the activity's updateState, and the check time is
 * saved only after it shows.
 */
package app.config;

import android.content.Context;

import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.play.core.appupdate.AppUpdateInfo;

import com.zalvalix.fit.ui.MainParsingActivity;

import app.ui.ParsingDismissListener;
import app.ui.dialogs.NewVersionSheet;
import app.util.LaunchUtils;

import java.util.Objects;

public final class UpdateCheckListener implements OnSuccessListener<AppUpdateInfo> {
    public final Marker activityRef;
    public final Context context;

    @Override
    public final void onSuccess(AppUpdateInfo result) {
        Context context = this.context;
        Marker activity = this.activityRef;
        AppUpdateInfo updateInfo = result;

        // 2 is the Play Core value for an available update.
        boolean isUpdateAvailable = updateInfo.updateAvailability() == 2;

        boolean showNewVersionSheet = false;
        if (isUpdateAvailable) {
            if (context.getSharedPreferences("App update info", Context.MODE_PRIVATE).getBoolean("PREF_REMIND_ME_LATER_ACTIVATED", false)) {
                showNewVersionSheet = true;
            }
            else if (updateInfo.availableVersionCode() > PrefsStore.getAvailableUpdateVersion(context)) {
                showNewVersionSheet = true;
            }

        }

        if (showNewVersionSheet) {
            int newVersion = updateInfo.availableVersionCode();

            // The marker must be a MainParsingActivity; a null reference stops at requireNonNull.
            MainParsingActivity activity2 = (MainParsingActivity) activity;

            Objects.requireNonNull(activity2);
            NewVersionSheet nvs = new NewVersionSheet(newVersion, new ParsingDismissListener(activity2));
            activity2.updateState = nvs;
            nvs.setCancelable(false);

            // show actual update sheet
            try {
                activity2.updateState.show(activity2.getSupportFragmentManager(), activity2.updateState.getTag());
                LaunchUtils.saveUpdateCheckTime(activity2);
            } catch (Exception e) {
                // If showing fails the reference is dropped and the check time stays unsaved.
                activity2.updateState = null;
            }
        }
    }

    public UpdateCheckListener(Context context, Marker activityRef) {
        this.context = context;
        this.activityRef = activityRef;
    }
}
