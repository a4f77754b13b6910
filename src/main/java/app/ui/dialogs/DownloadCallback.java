/*
 * Receives the outcome of the APK download started by DownloadClickListener and acts on that
 * listener's activity, doing nothing once the activity is finishing. On success it opens the
 * system installer on the downloaded file and finishes the activity. On failure it shows an
 * ErrorDialog, and on cancellation it just finishes the activity. The activity must be a
 * ScreenActivity wherever a dialog is shown.
 */
package app.ui.dialogs;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;

import androidx.core.content.FileProvider;

import com.zalvalix.fit.R;
import com.zalvalix.fit.util.HLAsyncTask;

import app.config.Localizer;
import app.config.ServiceError;
import io.images.StoragePaths;
import app.ui.ScreenActivity;
import app.util.LaunchUtils;
import common.text.StringUtils;

public class DownloadCallback implements HLAsyncTask.Callback {
	public final DownloadClickListener obj;

	public DownloadCallback(DownloadClickListener downloadClickListener) {
		this.obj = downloadClickListener;
	}

	@Override
	public void onFailure(ServiceError serviceError, Context context) {
		serviceError.getMessage();
		// The ErrorDialog shown below ends the process once it is dismissed while attached, so a
		// failed download closes the app.
		if (!this.obj.activity.isFinishing()) {
			boolean z = true;
			// Only return code -102 adds the Settings button to the error dialog.
			if (serviceError.getReturnCode() != -102) {
				z = false;
			}
			((ScreenActivity) this.obj.activity).showFragment(ErrorDialog.newInstance(Localizer.getResourceText(this.obj.activity, R.string.mobile_error_title_download_problem), serviceError.getMessage(), null, z));
		}
	}

	@Override
    public void onSuccess(ServiceError serviceError, Context context) {
		if (!this.obj.activity.isFinishing()) {

			try {
				Intent intent = new Intent("android.intent.action.VIEW");
				Uri parse;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
					parse = FileProvider.getUriForFile(context, context.getApplicationContext().getPackageName() + ".fileProvider", StoragePaths.requireFile(StoragePaths.externalPath("app1.apk")));
					intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
				} else {
					parse = Uri.fromFile(StoragePaths.requireFile(StoragePaths.externalPath("app1.apk")));
				}
				// The installer starts in its own task.
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setDataAndType(parse, "application/vnd.android.package-archive");
				this.obj.activity.startActivity(intent);
				this.obj.activity.finish();
			} catch (Exception e) {
				if (e.getMessage() != null) {
					e.getMessage();
				}
				// Any exception from the lookup, URI or launch steps is recorded and shown. With
				// message "x" the dialog text ends "not found: x", and with no message it ends
				// "not found.".
				LaunchUtils.recordException(e);
				((ScreenActivity) this.obj.activity).showFragment(ErrorDialog.newError(Localizer.getResourceText(this.obj.activity, R.string.mobile_error_title_download_problem), StringUtils.startBuilder("Cannot install update as downloaded .apk not found").append(e.getMessage() == null ? "." : StringUtils.startBuilder(": ").append(e.getMessage()).toString()).toString()));
			}
		}
	}

	@Override
	public void onCancelled(Context context) {
		// Cancelling the download also closes the activity.
		if (!this.obj.activity.isFinishing()) {
			this.obj.activity.finish();
		}
	}
}
