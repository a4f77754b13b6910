/*
 * Runs the splash screen: a StartupTask loads app data in the background while a timer thread
 * waits three seconds, which a tap cuts short. openMainScreen is where both meet, opening
 * MainParsingActivity only once timerElapsed and dataReady are both true. The synchronized
 * navigating flag stops a second launch when the timer and the load path both arrive. Back during
 * loading cancels by killing the process, and load failures show an ErrorDialog and hide the
 * status row.
 */
package com.zalvalix.fit.ui;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Process;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalvalix.fit.R;

import app.config.Localizer;
import app.database.FitDatabaseHelper;
import app.database.LocationsDatabase;
import app.resources.ResourcesLoadTask;
import app.ui.CopyLocationsTask;
import app.ui.ScreenActivity;
import app.ui.StartupLoadCallback;
import app.ui.StartupTask;
import app.ui.dialogs.ErrorDialog;
import app.util.LaunchUtils;

public class Startup extends ScreenActivity {
	
	public Thread loadingThread;
	public boolean dataReady = false;
	public boolean locationsLoaded = false;
	public boolean timerElapsed = false;
	public boolean navigating = false;
	public boolean loadFailed = false;
	
	// kept as a reference so the load can be cancelled if the back button is pressed during loading
	public ResourcesLoadTask loadTask = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		// A launch forwarded by RedirectActivity keeps the URL it just saved; any other launch
		// clears it.
		if (!getIntent().getBooleanExtra("fromRedirectActivity", false)) {
			LaunchUtils.saveLaunchUrl(this, null);
		}
		setContentView(R.layout.splash_screen);
		ProgressBar progress = ((ProgressBar) findViewById(R.id.progress));
		// The drawable is mutated so the white tint applies to this bar only and not to state
		// shared with other users of the drawable.
		Drawable progressDrawable = progress.getIndeterminateDrawable().mutate();
		progressDrawable.mutate().setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
		progress.setIndeterminateDrawable(progressDrawable);
		((TextView) findViewById(R.id.status)).setText(Localizer.getResourceText(this, R.string.mobile_label_loading));
		// The timer waits on the thread object itself, the monitor onTouchEvent notifies, so a tap
		// ends the wait early. An interrupt from onBackPressed exits without setting timerElapsed
		// or navigating.
		this.loadingThread = new Thread() {
			@Override
			public void run() {
				
				try {
					synchronized (this) {
						wait(3000L);
						
						timerElapsed = true;
						
						if (!Startup.this.isFinishing()) {
							openMainScreen();
						}
						
					}
				} catch (InterruptedException ex) {
					
				}
				
			}
			
		};
		loadingThread.start();
		
		String serverUrl = getString(R.string.service_url);
		SharedPreferences.Editor edit = getSharedPreferences("Web service preferences", MODE_PRIVATE).edit();
		edit.putString("SHARED_PREF_WEB_SERVICE_ADDRESS", serverUrl);
		// commit writes synchronously, so the service address is stored before the startup task is
		// started below.
		edit.commit();
		
		findViewById(R.id.status_layout).setVisibility(View.VISIBLE);
		StartupTask startupTask = new StartupTask(this,this, false, "");
		this.loadTask = startupTask;
		startupTask.callback = new StartupLoadCallback(this);
		// The thread pool executor runs this task in parallel instead of on AsyncTask's default
		// serial executor.
		startupTask.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
		
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		if (event.getAction() == MotionEvent.ACTION_DOWN){
			// Only ACTION_DOWN wakes the timer, yet every event is reported as handled.
			synchronized (loadingThread){
				loadingThread.notifyAll();
			}
		
		}
		return true;
	}
	
	@Override
	public void onBackPressed() {
		
		if ((loadTask != null) && !loadTask.finished) {
			try {
				((TextView) findViewById(R.id.status)).setText(Localizer.getResourceText(this, R.string.mobile_label_cancelling));
				// Waits while the gate is full (available equals capacity), then adds one to
				// available and wakes one waiter before the process is killed.
				ResourcesLoadTask.Semaphore gate = loadTask.gate;
				
				// wait until the gate can be passed, then take a pass
				synchronized (gate) {
					while (gate.available == gate.capacity) {
						gate.wait();
					}
					gate.available++;
					gate.notify();
				}
				
				try {
					int i = Process.myPid();
					Process.killProcess(i);
				} finally {
					loadTask.acquire();
				}
				
			} catch (InterruptedException ex) {
				ex.printStackTrace();
			}
		
		} else if (loadTask != null) {
			super.onBackPressed();
		}
		
		// Reached in every branch, this interrupt stops a timer that is still waiting from opening
		// the main screen.
		synchronized (loadingThread) {
			loadingThread.interrupt();
		}
		
	}
	
	public void loadLocations () {
		
		// Old location files are deleted only when there is enough storage for the copy; otherwise
		// loading stops with an error and the status row is hidden.
		if (LaunchUtils.hasEnoughStorage()) {
			
			LocationsDatabase.deleteLocationsFiles();
			
			new CopyLocationsTask(this).execute(0);
		} else {
			loadFailed = true;
			showFragment(ErrorDialog.newError(Localizer.getResourceText(this, R.string.mobile_error_title_data_loading_problem),
											  Localizer.getResourceText(this, R.string.mobile_error_message_cannot_load_locations)));
		
			findViewById(R.id.status_layout).setVisibility(View.GONE);
		}
		
	}
	
	public synchronized void openMainScreen() {
		
		// Whichever of the timer and the data load finishes last triggers navigation. For example,
		// with data ready at 1 s, the timer's call at 3 s opens the screen.
		if (!navigating && timerElapsed && dataReady) {
		
			navigating = true;
			SharedPreferences preferences = getSharedPreferences("Home screen preferences", Context.MODE_PRIVATE);
			String homeXmlFile = preferences.getString("Home xml file", null);
			byte[] XMLdata;
			
			try {
				// A failure reading the home page bytes shows a details dialog, while null bytes
				// return without navigating.
				XMLdata = FitDatabaseHelper.getInstance().getResourceBytes(homeXmlFile);
			} catch (Exception ex) {
				ErrorDialog errorDialog = ErrorDialog.newErrorWithDetails("Home page problem",
						"UI xml is not valid", ex.getMessage());
				showFragment(errorDialog);
				return;
			}
			
			if (XMLdata == null) {
				return;
			}
			
			Intent intent = new Intent();
			intent.putExtra("xmlName", homeXmlFile);
			// MainParsingActivity reads this extra to decide whether to build its navigation
			// drawer.
			intent.putExtra("Navigation drawer",
							getSharedPreferences("Navigation drawer preferences", Context.MODE_PRIVATE).getString("Navigation drawer xml file", null));
			intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.setClass(this, MainParsingActivity.class);
			startActivity(intent);
			finish();
			
		}
		
	}
	
	public static void showLoadError(Startup activity, String errorMessage) {
		
		// Marks the load as failed, shows an ErrorDialog with the given message under the
		// data-loading title, and hides the status row, as the storage failure path of
		// loadLocations also does.
		activity.loadFailed = true;
		ErrorDialog errorDialogFragment = ErrorDialog.newError(Localizer.getResourceText(activity,
				R.string.mobile_error_title_data_loading_problem), errorMessage);
		activity.showFragment(errorDialogFragment);
		activity.findViewById(R.id.status_layout).setVisibility(View.GONE);
	}
	
}
