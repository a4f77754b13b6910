/*
 * Each click starts a new ApkDownloadTask whose DownloadCallback reports back through this
 * listener's activity.
 */
package app.ui.dialogs;

import android.app.Activity;
import android.content.DialogInterface;

import app.config.ApkDownloadTask;

public class DownloadClickListener implements DialogInterface.OnClickListener {
	public final Activity activity;

	public DownloadClickListener(UpdateConfirmDialog outer, Activity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(DialogInterface dialogInterface, int i) {
		ApkDownloadTask apkDownloadTask = new ApkDownloadTask(this.activity);
		apkDownloadTask.callback = new DownloadCallback(this);
		apkDownloadTask.execute();
	}
}
