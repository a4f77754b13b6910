/*
 * Shows an update-download confirmation dialog as this screen's content. The dialog is titled with
 * the app name and carries a localized message, both passed through its arguments before
 * showFragment.
 */
package com.zalvalix.fit.ui;

import android.content.pm.ActivityInfo;
import android.os.Build;
import android.os.Bundle;

import com.zalvalix.fit.FitApplication;
import com.zalvalix.fit.R;

import app.ui.ScreenActivity;
import app.ui.dialogs.UpdateConfirmDialog;
import app.config.Localizer;

public class ConfirmUpdateActivity extends ScreenActivity {
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// Portrait is locked on every API level except Android 8.0 (API 26), where the requested
		// orientation is left alone.
		if(Build.VERSION.SDK_INT!=Build.VERSION_CODES.O) 
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		
		final UpdateConfirmDialog messageDialog = new UpdateConfirmDialog();
		final Bundle args = new Bundle();
		args.putString("title", FitApplication.appContext.getResources().getString(R.string.mobile_app_name));
		args.putString("message",Localizer.getResourceText(FitApplication.appContext, R.string.mobile_message_download_update));
		messageDialog.setArguments(args);
		this.showFragment(messageDialog);
	}
}
