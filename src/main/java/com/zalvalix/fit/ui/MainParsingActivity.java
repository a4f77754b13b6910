/*
 * Hosts the app's form screens. onCreate builds an optional navigation drawer and the first
 * content page, choosing the page from saved preferences. Both fragments are placed by posting
 * message 2 to the inherited handler, with the target container id. Most lookups go through the
 * content frame, whose fragment may be a ParsingHost exposing the LuaForm document and a
 * ContextProvider exposing the script data source. onResume runs a throttled Play Store update
 * check whose timing lives in the "App update info" preferences, and touch blocking is delegated
 * to a TouchInterceptorView from the layout.
 */
package com.zalvalix.fit.ui;

import app.campaign.ServiceContainer;
import app.config.feedback.FeedbackSender;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.zalvalix.fit.FitApplication;
import com.zalvalix.fit.R;
import com.zalvalix.fit.ui.elements.HLNavigationDrawer;
import com.zalvalix.fit.ui.elements.HLWebView;

import app.config.Cancellable;
import app.config.ContextProvider;
import app.config.FragmentProvider;
import app.config.Marker;
import app.config.ParsingHost;
import app.config.PrefsStore;
import app.config.ScriptEventHandler;
import app.config.UpdateCheckListener;
import app.config.pager.PagerAdapter;
import app.database.LuaForm;
import app.ui.BackStackListener;
import app.ui.DrawerStateListener;
import app.ui.FormFragment;
import app.ui.FormGridFragment;
import app.ui.ListFormFragment;
import app.ui.PagerFragment;
import app.ui.ScreenActivity;
import app.ui.TabsFragment;
import app.ui.dialogs.NewVersionSheet;
import app.util.LaunchUtils;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.android.play.core.appupdate.AppUpdateInfo;
import com.google.android.play.core.appupdate.AppUpdateManager;
import com.google.android.play.core.appupdate.AppUpdateManagerFactory;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class MainParsingActivity extends ScreenActivity implements Marker {
	
	public static final int DEFAULT_FLAGS = 0;
	
	public DrawerLayout drawerLayout;
	
	public PagerAdapter adapter;
	public FeedbackSender feedbackSender;
	public NewVersionSheet updateState;
	/** Set only by tests (e.g. Play's FakeAppUpdateManager); null asks the Play Store. */
	public static AppUpdateManager testUpdateManager;
	
	public HLNavigationDrawer navigationDrawer = null;
	public boolean hasNavigationDrawer = false;
	public boolean initialized = false;
	public boolean drawerFragmentAdded = false;
	public boolean contentLoaded = false;
	
	public boolean touchInterceptEnabled = false;
	public int navigationIndex = -1;
	public Bundle savedArguments = null;
	public Fragment pendingFragment = null;
	public boolean backPressHandled = false;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	
		// Registered before any fragment is posted below, so the back stack changes those
		// fragments cause reach BackStackListener.
		getSupportFragmentManager().addOnBackStackChangedListener(new BackStackListener(this));
		
		// On re-creation from saved state, restored fragments that are Cancellable and not resumed
		// have their work cancelled, and message 1 is posted.
		if (savedInstanceState != null) {
			refreshFragments();
		}
		
		setContentView(R.layout.main_activity);
		this.drawerLayout = findViewById(R.id.drawer_layout);
		// Startup fills this extra from the "Navigation drawer preferences" store; when it is
		// absent the drawer stays locked closed.
		String navigationDrawerXmlName = getIntent().getStringExtra("Navigation drawer");
		
		if (navigationDrawerXmlName == null) {
			// If the navigation drawer is disabled, lock it closed
			this.drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		} else {
			// Create the navigation drawer if it is enabled
			this.hasNavigationDrawer = true;
			
			if (!this.drawerFragmentAdded) {
				Bundle args = new Bundle();
				// The drawer fragment gets its class from its layout name the same way content
				// pages do, and the "Navigation Drawer" argument marks it as the drawer.
				Fragment navigationDrawerFragment = createFragment(navigationDrawerXmlName);
				args.putString("xmlName", navigationDrawerXmlName);
				args.putBoolean("Navigation Drawer", true);
				navigationDrawerFragment.setArguments(args);
				
				// Message 2 carries the container id in arg1 and the fragment in obj;
				// showFragment(Fragment, Bundle) uses the same code for the content frame.
				this.handler.sendMessage(this.handler.obtainMessage(2, R.id.left_drawer, -1, navigationDrawerFragment));
				
				this.drawerFragmentAdded = true;
				this.navigationIndex = 0;
				this.drawerLayout.addDrawerListener(new DrawerStateListener(this));
			}
		}
		
		// The same adapter is handed to the service container and, being a FeedbackSender, also
		// fills feedbackSender; onDestroy drops the adapter reference.
		this.adapter = new PagerAdapter(getSupportFragmentManager());
		
		ServiceContainer.initialize(FitApplication.appContext.getApplicationContext(), "YOUR_APP_ID", null, this.adapter);
		this.feedbackSender = this.adapter;
		
		// The stored home page is the default; a stored "Last used page" replaces it below.
		String xmlName = getSharedPreferences("Home screen preferences", Context.MODE_PRIVATE).getString("Home xml file", null);
		String rootScreenName = getSharedPreferences("Home screen preferences", Context.MODE_PRIVATE).getString("Last used page", null);
		Bundle args = new Bundle();
		
		// If a last-used page was stored, load it along with any stored page URI overrides
		if (rootScreenName != null) {
			// Every entry of the "Last used page uris" store is copied into the page arguments via
			// toString, so a stored key k with value v arrives as argument k = v; an empty store
			// adds nothing.
			SharedPreferences pageUriPreferences = getSharedPreferences("Last used page uris", Context.MODE_PRIVATE);
			Map<String, String> storedUriOverrides = new HashMap<String, String>();
			Map<String,?> keys = pageUriPreferences.getAll();
			if (!keys.isEmpty()) {
				for (Map.Entry<String,?> nextStoredUri : keys.entrySet()) {
					storedUriOverrides.put(nextStoredUri.getKey(), nextStoredUri.getValue().toString());
				}
			} else {
				storedUriOverrides = null;
			}
			
			// Apply stored page URI overrides
			if (storedUriOverrides != null && storedUriOverrides.size() > 0) {
				for (Map.Entry<String, String> storedUri : storedUriOverrides.entrySet()) {
					args.putString(storedUri.getKey(), storedUri.getValue());
				}
			}
			xmlName = rootScreenName;
		}
		
		// "xmlName" is put after the copied entries, so a stored entry under that same key is
		// overwritten by the chosen page name.
		Fragment initialFragment = createFragment(xmlName);
		args.putString("xmlName", xmlName);
		
		// checking if navigation drawer is configured
		if (drawerLayout.getDrawerLockMode(Gravity.LEFT) != DrawerLayout.LOCK_MODE_LOCKED_CLOSED) {
			args.putBoolean("rootScreen", true);
		}
		
		showFragment(initialFragment, args);
	}
	
	public boolean isDrawerOpen() {
		return drawerLayout.isDrawerOpen(Gravity.LEFT);
	}
	
	@Override
    public void onDestroy() {
		super.onDestroy();
		// A destroy that is not finishing, such as one for re-creation, cancels the notification
		// keyed by the sync label id; a finishing destroy leaves it shown.
		if (!this.isFinishing()) {
			LaunchUtils.cancelNotification(this, R.string.mobile_label_sync_data);
		}
		// Release the pager adapter
		this.adapter = null;
	}
	
    @Override
    public void onResume() {
        super.onResume();

        // The check runs only for installs from the Play Store package "com.android.vending", and
        // only while updateState holds no NewVersionSheet.
        String installerPackageName = getPackageManager().getInstallerPackageName(getPackageName());
        if( installerPackageName != null &&
				installerPackageName.equals("com.android.vending") && updateState==null){

            // A stored available version code of 73 or lower resets all three update keys, which
            // makes the next check due at once.
            if(PrefsStore.getAvailableUpdateVersion(this)!=-1)
                if(73 >= PrefsStore.getAvailableUpdateVersion(MainParsingActivity.this)){
                    SharedPreferences.Editor edit = getSharedPreferences("App update info", Context.MODE_PRIVATE).edit();
                    edit.putLong("PREF_LAST_UPDATE_CHECK_TIME", -1);
                    edit.putBoolean("PREF_REMIND_ME_LATER_ACTIVATED", false);
                    edit.putInt("PREF_UPDATE_AVAILABLE_VERSION_CODE", -1);
                    edit.apply();
                }

            long lastCheckTime = getSharedPreferences("App update info", MODE_PRIVATE).getLong("PREF_LAST_UPDATE_CHECK_TIME", -1);
            // two hours after "remind me later", otherwise one week
            long timeToWait = getSharedPreferences("App update info", MODE_PRIVATE).getBoolean("PREF_REMIND_ME_LATER_ACTIVATED", false) ? 7200000L : 604800000L;

            // With a stored time of -1, the elapsed time is now + 1 ms, which exceeds either wait.
            // Example: a check stored at time T without remind-me-later runs again once now - T >=
            // 604800000.
            long timePassedSinceCheck = System.currentTimeMillis() - lastCheckTime;

            if (timePassedSinceCheck >= timeToWait) {
                // The factory keeps one manager, built from the application context.
                AppUpdateManager appUpdateManager = testUpdateManager != null ? testUpdateManager : AppUpdateManagerFactory.create(this);
                Task<AppUpdateInfo> appUpdateInfoTask = appUpdateManager.getAppUpdateInfo();
                UpdateCheckListener updateCheckListener = new UpdateCheckListener(this,this);
                // Only success is handled, on the main thread; a failed lookup reaches no listener
                // here.
                appUpdateInfoTask.addOnSuccessListener(TaskExecutors.MAIN_THREAD, updateCheckListener);
            }

        }

    }

	/**
	 * Checks whether the given fragment is not the page currently shown in the pager.
	 * 
	 * @return	returns true if item is not fitted in pager otherwise false 
	 */
	public boolean isNotCurrentFragment (Fragment checkfragment){
		// Any content fragment that is not a PagerFragment gives true. For a pager, the fragment
		// counts as current only if looking up its own "pagePosition" argument returns that same
		// instance.
		Fragment currentlyshowing = findCurrentFragment(false,null, null);
		boolean fragmentInPager = currentlyshowing instanceof PagerFragment
								  && ((PagerFragment) currentlyshowing).findFragment(checkfragment.getArguments()
								  	         .getString("pagePosition")) == checkfragment;
		return !fragmentInPager;
	}
	
	/**
	 * Cancels the work of every open fragment that is not resumed and posts a refresh message.
	 */
	public void refreshFragments() {
		ArrayList<Fragment> openFragments = ((ArrayList<Fragment>) (ArrayList) getOpenFragments(false));
		
		for( Fragment currentFragment : openFragments){
			// Resumed fragments keep running; only Cancellable fragments that are not resumed are
			// cancelled before message 1 is posted.
			if(currentFragment instanceof Cancellable && !currentFragment.isResumed())
				((Cancellable)currentFragment).onCancel();
		}

		postMessageWithCode(1);
	}
	
	public static Fragment createFragment(String xmlName) {
		// Only the last path segment picks the class, matched case-sensitively in the order List,
		// TabBar, Grid. "forms/OrderList" gives ListFormFragment, "ListGrid" also gives
		// ListFormFragment because List is tested first, and a name with no match gives
		// FormFragment.
		String[] components = xmlName.split("/");
		String type = components[components.length - 1];
		Fragment fragment;
		
		if (type.contains("List")) {
			fragment = new ListFormFragment();
		} else if (type.contains("TabBar")) {
			fragment = new TabsFragment();
		} else if (type.contains("Grid")) {
			fragment = new FormGridFragment();
		} else {
			fragment = new FormFragment();
		}
		
		return fragment;
	}
	
	public boolean isUiReady () {
		// Ready means not finishing and, when a drawer is configured, navigationDrawer already
		// assigned.
		return !this.isFinishing() && (!this.hasNavigationDrawer || this.navigationDrawer != null);
	}
	
	/**
	 * The first applicable source wins: the drawer container, then a lookup by formId, then by
	 * typeReClass, then the content frame's own fragment. The two lookups are delegated to the
	 * content fragment, which must then implement FragmentProvider.
	 */
	public Fragment findCurrentFragment(boolean drawerFragment,String formId,String typeReClass) {
		
		if (drawerFragment) {
			return  (getSupportFragmentManager().findFragmentById(R.id.left_drawer));
		} else 	if (formId !=null){
			return ((FragmentProvider)getSupportFragmentManager().findFragmentById(R.id.content_frame)).findFragment(formId);
		} else 	if (typeReClass != null){
			return ((FragmentProvider)getSupportFragmentManager().findFragmentById(R.id.content_frame)).findFragment(typeReClass);
		}
		return (getSupportFragmentManager().findFragmentById(R.id.content_frame));
	}
	
	public LuaForm getCurrentPageState() {
		// Returns null whenever the content frame holds no ParsingHost, including when it is
		// empty.
		Fragment displayFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
		
		if (displayFragment instanceof ParsingHost) {
			ParsingHost luaFragment = ((ParsingHost) displayFragment);
			return luaFragment.getDocument();
		} 
		return null;
	}
	
	public void setKeyboardVisible(boolean clearFocus, boolean showKeyboard) {
		// Without a focused view nothing happens, since both hiding and clearFocus work through
		// that view.
		View focus = getCurrentFocus();
		
		if (focus != null) {
			InputMethodManager keyboard = (InputMethodManager) this.getSystemService(Context.INPUT_METHOD_SERVICE);
			
			if (showKeyboard) {
			
				// The show path only toggles the soft input with HIDE_NOT_ALWAYS, and only while
				// the input method manager reports itself active.
				if (keyboard.isActive()) {
					keyboard.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
				}
				
			} else {
			
				keyboard.hideSoftInputFromWindow(focus.getWindowToken(), 0);
			}
			
			if (clearFocus) {
				focus.clearFocus();
			}
		}
		
	}
	
	public final void setTouchInterceptEnabled (boolean enabled) {
		
		this.touchInterceptEnabled = enabled;
		// While its flag is true, the interceptor view consumes the touches it receives, so they
		// go no further.
		TouchInterceptorView interceptor = ((TouchInterceptorView) findViewById(R.id.touch_interceptor));
		
		if (enabled) {
			interceptor.intercepting = true;
		} else {
			interceptor.intercepting = false;
		}
		
	}
	
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		ParsingHost formFragment;
		LuaForm formDocument;
		Fragment mainContentFragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
		
		// After a configuration change, a form web view that supports zoom and has an imageName
		// rebuilds its SVG page; any other content is left as it is.
		if (mainContentFragment instanceof ParsingHost && mainContentFragment instanceof ContextProvider) {
			formFragment = (ParsingHost) mainContentFragment;
			formDocument = formFragment.getDocument();
			
			if (formDocument != null) {
				HLWebView webView = formDocument.webView;
				
				if (webView != null) {
					WebView viewObject = (WebView) webView.getView(formDocument);
					
					if (viewObject.getSettings().supportZoom() && webView.imageName != null) {
						webView.loadSvgHtml(formDocument);
					}
					
				}
				
			}
			
		}
		
	}
	
	public void showFragment(Fragment fragment, Bundle args) {
		// Every content navigation locks portrait orientation, then posts message 2 with the
		// content frame id in arg1.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		fragment.setArguments(args);
		this.handler.sendMessage(this.handler.obtainMessage(2, R.id.content_frame, -1, fragment));
	}
	
	@Override
	public void onBackPressed() {
		// let the page script handle the back press if it defines a handler for it
		Fragment fragment = getSupportFragmentManager().findFragmentById(R.id.content_frame);
		
		// A page script defining onBackPressed takes over completely: the default navigation below
		// is skipped even when the script throws, and the exception goes to showError.
		if (fragment instanceof ParsingHost && fragment instanceof ContextProvider) {
			LuaForm form = ((ParsingHost) fragment).getDocument();
			ScriptEventHandler source = ((ContextProvider) fragment).getDataSource();
			if (source.hasBinding("onBackPressed")) {
				try {
					source.invokeScript((ContextProvider) fragment, "onBackPressed", null, null, form);
				} catch (Exception e) {
					showError(e);
				}
				return;
			}
			
		}
		
		// With more than one back stack entry, message 0 is posted; with one or none the activity
		// finishes, so back on the first page closes it.
		if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
			postMessageWithCode(0);
		} else {
			this.finish();
		}
		
	}

}
