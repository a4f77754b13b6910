/*
 * Shows a form screen as swipeable tabs, using a ViewPager and SlidingTabLayout filled from the
 * tabPanes parcelables in the arguments. onStart creates the LuaForm session once, shows the
 * progress bar and runs a ScreenBuilder of screen type 2. While the load is not FINISHED, the
 * builder's onBuildComplete callback creates the BundleFragmentPagerAdapter, wires the tab strip
 * and a TabPageChangeListener, and mounts the action bar. setupFragment marks the load FINISHED
 * and runs the onLoad binding. onPause keeps the cursor open while the adapter reports a
 * refreshable tab.
 */
package app.ui;

import android.content.Context;
import android.os.Bundle;
import android.os.Message;
import android.os.Parcelable;
import android.util.Pair;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.zalvalix.fit.R;
import com.zalvalix.fit.ui.MainParsingActivity;
import com.zalvalix.fit.ui.elements.AbstractElement;
import com.zalvalix.fit.ui.elements.AbstractTopLevelElement;
import com.zalvalix.fit.ui.elements.HLActionBar;
import com.zalvalix.fit.util.slidingtab.SlidingTabLayout;

import app.action.MenuBuilder;
import app.config.Cancellable;
import app.config.ContextProvider;
import app.config.FragmentProvider;
import app.config.LuaEnvironment;
import app.config.Localizer;
import app.config.ParsingHost;
import app.config.ScriptEventHandler;
import app.config.ViewUtils;
import app.database.LuaForm;
import app.grid.BundleFragmentPagerAdapter;
import app.ui.FormBuilder.LoadState;
import app.ui.dialogs.ErrorDialog;
import app.util.LaunchUtils;

import java.util.HashMap;

public class TabsFragment extends Fragment implements Cancellable, ContextProvider, ParsingHost, FragmentProvider {
	public TabsFragment() {
	}

	/**
	 * Found in onCreateView; it is shown when a build starts and hidden when onBuildComplete runs.
	 */
	public ProgressBar progressBar;

	/**
	 * Created in the build callback; getCurrentFragment reads its currentTab, and onPause reads
	 * hasRefreshableTab.
	 */
	public BundleFragmentPagerAdapter tabsAdapter = null;

	/**
	 * Set by onCancel; once true, onStart, onResume and onPause skip their session work.
	 */
	public boolean released = false;

	public LuaForm session = null;

	/** Gibt an, ob dies die erste Anzeige ist, oder die Daten schon geladen sind */
	public LoadState loadState = LoadState.NOT_STARTED;

	public Toolbar actionBar = null;

	@Override
	public void setBusy(boolean busy) {
	}

	/** Provide access to a single programmable data source */
	public ScriptEventHandler scriptRunner = null;

	/**
	 * Cached so onCreateView inflates the layout only once.
	 */
	public View rootView = null;

	@Override
	public Fragment getCurrentFragment() {
		Fragment fragment = null;

		if (tabsAdapter != null) {
			// The tab index goes through a String and back to int; for example, tab 1 looks up key
			// 1, which may hold null.
			String position = tabsAdapter.currentTab + "";
			SparseArray<Fragment> fragments = tabsAdapter.fragmentsByPosition;

			if (fragments != null) {
				fragment = fragments.get(Integer.parseInt(position));
			}
		}

		return fragment;
	}

	@Override
	public LuaForm getDocument() {
		return session;
	}

	@Override
	public ScriptEventHandler getDataSource() {
		// Creates the ScriptEventHandler lazily so all callers share one instance.
		if (scriptRunner == null) {
			scriptRunner = new ScriptEventHandler();
		}

		return scriptRunner;
	}

	@Override
	public boolean isReady() {
		return false;
	}

	@Override
	public boolean isActive() {
		return false;
	}

	@Override
	public void setupFragment(MainParsingActivity activity, LuaForm session) {
		// Completes the load on the first call whatever session is passed. The onLoad script gets
		// the parameter session, while navigation is reported for this.session.
		if (loadState != LoadState.FINISHED) {
			loadState = FormBuilder.LoadState.FINISHED;

			if (getDataSource().hasBinding("onLoad")) {

				try {
					getDataSource().invokeScript(this, "onLoad", null, null, session);
				} catch (Exception e) {
					activity.showError(e);
				}
			}

			LaunchUtils.onNavigationFinished(this.session, loadState);
		}
	}

	@Override
	public Context getContextFor(LuaForm document) {
		// Returns the session's activity whatever document is passed.
		return session.activity;
	}

	@Override
	public void setLocked(boolean locked) {

	}

	@Override
	public Fragment findFragment(String mfn) {
		SparseArray<Fragment> fragments = tabsAdapter.fragmentsByPosition;

		// mfn is parsed as a tab index, so a non-numeric value throws NumberFormatException.
		return fragments != null ? fragments.get(Integer.parseInt(mfn)) : null;
	}

	@Override
	public MainParsingActivity getMainActivity() {
		return (MainParsingActivity) getActivity();
	}

	/**
	 * @param session
	 *            the session to set
	 */
	@Override
	public void setDocument(LuaForm session) {
		this.session = session;
	}

	@Override
	public void onCancel() {
		released = true;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		View res = rootView;

		if (res == null) {
			res = inflater.inflate(R.layout.fragment_tabs, container, false);
			progressBar = (ProgressBar) res.findViewById(R.id.progressBar);

			rootView = res;
		}

		return res;
	}

	public boolean destroyed = false;

	@Override
	public void onDestroy() {
		// The flag makes ViewUtils.onFormDestroyed run once and lets the build callback ignore
		// late results.
		if (!destroyed) {
			destroyed = true;
			ViewUtils.onFormDestroyed(this);
		}

		super.onDestroy();
	}

	@Override
	public void onDestroyView() {

		// Detaching the cached root lets onCreateView return the same view again.
		if (rootView != null && rootView.getParent() != null) {
			((ViewGroup) rootView.getParent()).removeView(rootView);
		}

		super.onDestroyView();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		try {

			// A fresh LuaEnvironment is made for every selection, and the item is reported as
			// handled even on error.
			LuaEnvironment L = new LuaEnvironment();

			MenuBuilder.onItemSelected(item, L.createSharedState(), session, L);
		} catch (Exception e) {
			getMainActivity().showError(e);
		}

		return true;
	}

	@Override
	public void onPause() {
		super.onPause();

		if (!released) {

			ViewUtils.runOnViewDidAppearCached(session, null);

			if (loadState == LoadState.FINISHED) {
				// After a finished load, the cursor is closed only when the adapter's
				// hasRefreshableTab is false.
				if (session != null && !tabsAdapter.hasRefreshableTab) {
					session.closeCursor(false);
				}
			}

			ViewUtils.enabled = false;
			getMainActivity().setKeyboardVisible(false, false);
		}
	}

	public boolean resumeSkipped = false;

	public boolean started = false;

	@Override
	public void onResume() {
		// true when this resume directly follows onStart, which already reloaded the fragment.
		boolean restarted = started;
		started = false;

		super.onResume();

		if (session == null) {
			return;
		}

		if (!released) {
			if (session != null) {
				// Only a resume without a preceding start reloads the fragment; no cursor query is
				// made here.
				if (!restarted) {
					try {
						session.reloadFragment(false);
					} catch (Exception e) {
						getMainActivity().showError(e);
					}
				}

				LaunchUtils.onNavigationFinished(session, loadState);

				if (loadState == LoadState.FINISHED) {
					session.formHelper.showHint();
				}

				// The first start sets resumeSkipped, leaving runOnViewDidAppear to the build
				// callback.
				if (resumeSkipped) {
					resumeSkipped = false;
				} else {
					ViewUtils.runOnViewDidAppear(session, null);
				}
			}

		}
	}

	@Override
	public void onStart() {
		super.onStart();
		started = true;

		if (!released) {
			try {
				// Only the first start creates the session; a failure resets the state so the next
				// start retries.
				if (loadState == LoadState.NOT_STARTED) {
					loadState = LoadState.STARTED;
					resumeSkipped = true;

					session = ViewUtils.newFormForFragment(this);
				}
			} catch (Exception e) {
				if (e.getMessage() != null) {
					e.getMessage();
				}

				getMainActivity().showError(e);
				loadState = LoadState.NOT_STARTED;
				return;
			}

			session.isBusy = false;
			session.reloadFragment(false);

			progressBar.setVisibility(View.VISIBLE);

			final boolean showNavigationHeader = loadState != LoadState.FINISHED;

			// 2 selects the tab screen type
			ScreenBuilder pb = new ScreenBuilder(getArguments(), session, 2, false, this,
					showNavigationHeader) {
				@Override
				public void onBuildComplete(Message msg, Object target, HashMap<String, Pair<AbstractTopLevelElement, View>> viewsByPos) {
					// The callback stops if the target fragment is detached, destroyed or without
					// an activity.
					if (target != null) {
						TabsFragment fc = (TabsFragment) target;

						if (!fc.isDetached() && !fc.destroyed) {
							MainParsingActivity masterActivity = fc.getMainActivity();

							if (masterActivity != null) {
								fc.progressBar.setVisibility(View.GONE);

								switch (msg.what) {
								case 1:

									// The adapter, tab strip and page listener are set up only
									// while the load is not FINISHED.
									if (fc.loadState != LoadState.FINISHED) {
										if (viewsByPos.containsKey(HLActionBar.class.getSimpleName())) {
											fc.actionBar = (Toolbar) viewsByPos.get(HLActionBar.class.getSimpleName()).second;
										}

										ViewPager vp = (ViewPager) fc.rootView.findViewById(R.id.pager);
										// Tab pages come from the tabPanes parcelable list in the
										// fragment arguments.
										fc.tabsAdapter = new BundleFragmentPagerAdapter(fc.getArguments().<Parcelable> getParcelableArrayList(
												"tabPanes"), fc.getChildFragmentManager());
										vp.setAdapter(fc.tabsAdapter);

										SlidingTabLayout _slider = (SlidingTabLayout) fc.rootView.findViewById(R.id.sliding_tabs);
										_slider.setViewPager(vp);

										vp.addOnPageChangeListener(new TabPageChangeListener(fc));
									}

									if (fc.loadState != LoadState.FINISHED) {
										if (fc.actionBar != null) {
											fc.getView().findViewById(R.id.forActionBar).setVisibility(View.VISIBLE);
											ViewGroup vg = (ViewGroup) fc.getView().findViewById(R.id.forActionBar);
											vg.addView(fc.actionBar);

											// Each menu item's title names its control; GONE or
											// INVISIBLE hides the item, and anything else,
											// including no attribute, shows it.
											for (int i = 0; i < fc.actionBar.getMenu().size(); i++) {
												AbstractElement item = fc.session.lua_getControl(fc.actionBar.getMenu().getItem(i).getTitle()
														.toString());

												String visibility;

												if (item.getAttribute("visibility") == null) {
													visibility = "";
												} else {
													visibility = item.getAttribute("visibility").getValue("#text");
												}

												if (visibility.equals("GONE") || visibility.equals("INVISIBLE")) {
													fc.actionBar.getMenu().getItem(i).setVisible(false);
												} else {
													fc.actionBar.getMenu().getItem(i).setVisible(true);
												}
											}

											fc.actionBar = null;
										}

										// Without an onCreateOptionsMenu binding the fragment
										// offers no options menu.
										if (!fc.getDataSource().hasBinding("onCreateOptionsMenu")) {
											fc.setHasOptionsMenu(false);
										}

										ViewUtils.runOnViewDidAppear(fc.session, null);
									}

									try {
										// Refreshes the session after every successful build.
										fc.session.refresh(null, -1, false);
									} catch (Exception e) {
										masterActivity.showError(e);
									}

									break;
								case 0:

									String errorMsg = (String) msg.obj;

									// Any message other than the not-loaded text becomes the
									// invalid-resources text; a null message stays null.
									if (errorMsg != null
											&& !errorMsg.equals(Localizer.getResourceText(masterActivity,
													R.string.mobile_error_message_resources_not_loaded))) {
										errorMsg = Localizer.getResourceText(masterActivity, R.string.mobile_error_message_resources_invalid);
									}

									masterActivity.showFragment(ErrorDialog.newErrorWithDetails(
											Localizer.getResourceText(masterActivity, R.string.mobile_error),
											Localizer.getResourceText(masterActivity, R.string.mobile_error_title_data_loading_problem), errorMsg));
								}
							}
						}
					}
				}
			};

			pb.startBuild();
		}
	}
}
