/*
 * The saved launch URL is cleared before the new one is saved, so a launch without data leaves no
 * older URL behind. The "fromRedirectActivity" extra tells Startup to keep the URL, and CLEAR_TOP
 * with SINGLE_TOP reuses a running Startup rather than stacking another.
 */
package com.zalvalix.fit.ui;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import app.util.LaunchUtils;

/**
 * Stores the URL of the incoming intent, if any, and forwards to the startup screen.
 */
public class RedirectActivity extends Activity {
	
	@Override
	public void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		LaunchUtils.saveLaunchUrl(this, null);
		
		Intent intent = getIntent();
		
		if (intent != null) {
			Uri data = intent.getData();
			
			if (data != null) {
				LaunchUtils.saveLaunchUrl(this, data.toString());
			}
			
		}
		
		Intent forwardIntent = new Intent(this, Startup.class);
		forwardIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP
							   | Intent.FLAG_ACTIVITY_CLEAR_TOP);
		forwardIntent.putExtra("fromRedirectActivity", true);
		startActivity(forwardIntent);
		finish();
	}
	
}
