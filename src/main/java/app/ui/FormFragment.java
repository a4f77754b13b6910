/*
 * Hosts one scripted form in an Android fragment and drives its build through the fragment
 * lifecycle. onStart creates the form controller on first start, then runs a ScreenBuilder. The
 * builder's completion callback moves the built action bar and content views into the fragment
 * layout, applies any picker result, runs the script's onLoad hook and marks the build FINISHED.
 * onActivityResult only stages a picked combo box or type-ahead result for the next completion to
 * apply. onResume and onPause share the restoring, offline, started and pendingLoad flags to
 * decide when to reload, query or close the cursor and raise view-appear events.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;

import app.action.MenuBuilder;
import app.config.Cancellable;
import app.config.Dismissible;
import app.config.ContextProvider;
import app.config.FragmentProvider;
import app.config.Localizer;
import app.config.LuaEnvironment;
import app.config.ParsingHost;
import app.config.ScriptEventHandler;
import app.config.ViewUtils;
import app.database.LuaForm;
import app.ui.FormBuilder.LoadState;
import app.ui.dialogs.ErrorDialog;
import app.util.LaunchUtils;

import com.zalvalix.fit.R;
import com.zalvalix.fit.ui.MainParsingActivity;
import com.zalvalix.fit.ui.elements.AbstractElement;
import com.zalvalix.fit.ui.elements.AbstractNonTopLevelElement;
import com.zalvalix.fit.ui.elements.AbstractTopLevelElement;
import com.zalvalix.fit.ui.elements.HLActionBar;
import com.zalvalix.fit.ui.elements.HLComboBox;
import com.zalvalix.fit.ui.elements.HLFormContent;
import com.zalvalix.fit.ui.elements.HLLocTypeAheadField;

import common.text.StringUtils;

import java.util.ArrayList;
import java.util.HashMap;

@SuppressWarnings("deprecation")
public class FormFragment extends Fragment implements Dismissible, ContextProvider, ParsingHost, Cancellable {

    /**
     * Set through setDocument or created in onStart; dismiss and the code after onStart's creation
     * step use it without a null check, so it must be set first.
     */
    public LuaForm controller = null;
    /**
     * NOT_STARTED until onStart begins, STARTED while the first build runs, FINISHED once the
     * completion has attached views; a failed controller creation resets it to NOT_STARTED so the
     * next onStart retries.
     */
    public LoadState status = LoadState.NOT_STARTED;

    public ProgressBar loadingBar;
    public ViewGroup leftPanel = null;
    public Toolbar toolbar = null;
    public ViewGroup contentPanel = null;
    public ScriptEventHandler hooks = null;
    /**
     * Consumed and cleared by the next successful build completion, where it takes precedence over
     * pendingTypeAhead.
     */
    public HLComboBox pendingComboBox = null; // A select came in to us for handling.
    /**
     * Applied by the next build completion only when no combo box result is pending.
     */
    public HLLocTypeAheadField pendingTypeAhead = null; // A select came in to us for handling.

    /**
     * Inflated once and reused across view recreations; onDestroyView detaches it so it can be
     * returned again.
     */
    public View rootView = null;


    /**
     * Set through setBusy and reported by isActive; while true, onStart creates no controller, the
     * restoring early returns in onPause and onResume are bypassed, and onResume raises the appear
     * event only once via appearHandled.
     */
    public boolean offline = false;
    public boolean appearHandled = false;
    public boolean active = true;
    /**
     * Set when onStart creates a new controller so that the next top-level onResume skips its
     * appear event, which the build completion raises instead.
     */
    public boolean pendingLoad = false;
    /**
     * Guards the one-time destroy notification and makes a build completion arriving later return
     * without touching views.
     */
    public boolean destroyed = false;

    @Override
    public LuaForm getDocument() {
        return this.controller;
    }

    @Override
    public void setBusy(boolean busy) {
        this.offline = busy;

    }

    @Override
    public void setLocked(boolean locked) {
        this.active = locked;
    }


    @Override
    public ScriptEventHandler getDataSource() {
        // Created lazily, so every later call returns the same handler for this fragment.
        if (this.hooks == null) {
            this.hooks = new ScriptEventHandler();
        }

        return this.hooks;
    }

    ;

    @Override
    public boolean isReady() {
        return this.active;
    }

    @Override
    public void dismiss() {
        // Re-queries the controller's cursor with the same arguments used after a build; needs a
        // non-null controller.
        this.controller.queryCursor(false, null, true);
    }

    @Override
    public boolean isActive() {
        return this.offline;
    }

    @Override
    public Context getContextFor(LuaForm owner) {
        return this.getActivity();
    }

    @Override
    public MainParsingActivity getMainActivity() {
        return (MainParsingActivity) getActivity();
    }

    @Override
    public void setDocument(LuaForm document) {
        this.controller = document;
    }

    @Override
    public void onCancel() {
        // Marks the fragment as restoring, which makes onStart skip the build and onPause and
        // onResume return early unless offline.
        this.restoring = true;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode,
                                 Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result carrying data is handled, and its payload must sit in an
        // "Extras" bundle, as ItemClickHandler builds it.
        if (resultCode != Activity.RESULT_OK || data == null) {
            return;
        }
        try {
            Bundle extras = data.getBundleExtra("Extras");
            if (extras == null) return;

            // Request code 1 is a list pick for a combo box: the pick is staged on the element and
            // applied after the next build, not now.
            if (requestCode == 1) {
                // The element is looked up by the XML name echoed back in the extras; a name
                // matching nothing, or an element of another type, is ignored.
                AbstractNonTopLevelElement target = controller.getElement(extras.getString("Xml name of element"));
                if (target != null && target instanceof HLComboBox) {
                    ((HLComboBox) target).hasPendingChange = true;
                    boolean clear = extras.getBoolean("Clear", false);
                    // -1 stands in for the id when the extra is absent.
                    long id = extras.getLong("_id", -1);
                    String text = extras.getString("Text of selected list item");
                    pendingComboBox = (HLComboBox) target;
                    pendingComboBox.pendingEmptySet = clear;
                    pendingComboBox.pendingMode = requestCode;
                    pendingComboBox.pendingId = id;
                    pendingComboBox.pendingText = text;
                }
            } else if (requestCode == 2) {
                AbstractNonTopLevelElement target = controller.getElement(extras.getString("Xml name of element"));
                if (target != null && target instanceof HLLocTypeAheadField) {

                    ((HLLocTypeAheadField) target).textChanged = true;
                    pendingTypeAhead = (HLLocTypeAheadField) target;
                    pendingTypeAhead.restoreSelection(extras);
                }
            }
        } catch (Exception e) {

        }

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Enabled so onCreateOptionsMenu can hand the menu to a script; the build completion turns
        // it off when the script has no such binding.
        setHasOptionsMenu(true);


        // When recreated from saved state, a fragment that the activity does not report as current
        // is marked restoring, so it skips the build in onStart.
        if (savedInstanceState != null) {
            MainParsingActivity act = getMainActivity();
            if (act.isNotCurrentFragment(this)) {
                this.restoring = true;
            }
        }
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu is filled only by the script, which receives a MenuBuilder under the name
        // "menu" that wraps the menu and the script reference bound to the hook.
        if (this.getDataSource().hasBinding("onCreateOptionsMenu")) {
            try {
                ArrayList<Pair<String, Object>> menuParams = new ArrayList<>(1);
                menuParams.add(
                        new Pair<String, Object>("menu", new MenuBuilder(menu, this.getDataSource().getScriptRef("onCreateOptionsMenu").first)));
                this.getDataSource().invokeScript(FormFragment.this, "onCreateOptionsMenu", null, menuParams, controller);

            } catch (Exception x) {
                ((MainParsingActivity) this.getActivity()).showError(x);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Inflated without a parent and cached; the main view is tagged with the form's XML name,
        // so the arguments must carry "xmlName".
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_form, null, false);

            loadingBar = (ProgressBar) rootView.findViewById(R.id.progressBar);
            View main = this.rootView.findViewById(R.id.main);
            main.setTag(this.getArguments().getString("xmlName"));
        }
        return this.rootView;
    }

    @Override
    public void onDestroy() {
        String str = this.getArguments().getString("xmlName");

        // Makes the form teardown notification run at most once.
        if (!this.destroyed) {
            this.destroyed = true;
            ViewUtils.onFormDestroyed(this);
        }

        super.onDestroy();
    }

    @Override
    public void onDestroyView() {

        // Detaching the cached root lets onCreateView hand the same view to a new container.
        if (this.rootView != null) {

            if (this.rootView.getParent() != null) {
                ((ViewGroup) this.rootView.getParent()).removeView(this.rootView);
            }
        }
        super.onDestroyView();
    }

    @Override
    public boolean onOptionsItemSelected(final MenuItem item) {
        // A fresh Lua environment and shared state are created for each selection; errors are
        // shown rather than thrown, and the item is always reported as handled.
        try {
            LuaEnvironment env = new LuaEnvironment();

            MenuBuilder.onItemSelected(item, env.createSharedState(), this.controller, env);
        } catch (Exception x) {
            this.getMainActivity().showError(x);

        }

        return true;
    }

    @Override
    public void onPause() {
        super.onPause();

        // A restoring fragment does nothing on pause unless it is offline.
        if (this.restoring && !this.offline)
            return;

        // Only a top-level form, one with no parent form, raises the cached appear event, and only
        // when it is not offline.
        if (!offline && this.controller != null && this.controller.parentForm == null) {
            ViewUtils.runOnViewDidAppearCached(this.controller, null);
        }

        // The cursor is closed only after a finished build, since the build completion is where it
        // is first queried.
        if (this.status == LoadState.FINISHED && this.controller != null) {
            this.controller.closeCursor(false);
        }
        // The shared ViewUtils.enabled flag is cleared and the keyboard hidden while the form is
        // not in front.
        ViewUtils.enabled = false;
        this.getMainActivity().setKeyboardVisible(false, false);
    }

    public boolean restoring = false;
    public boolean started = false;

    @Override
    public void onResume() {
        // started is true only when onStart ran just before this resume; it is captured and reset
        // so that a resume not preceded by onStart reloads the fragment and re-queries the cursor
        // itself.
        boolean startedWasCalled = this.started;


        this.started = false;
        super.onResume();

        // With no controller there is nothing to refresh; a restoring fragment also stops here
        // unless it is offline.
        if (this.controller == null)
            return;

        if (this.restoring && !this.offline)
            return;

        if (this.controller != null) {
            if (!startedWasCalled) {

                try {
                    controller.reloadFragment(false);
                    this.controller.queryCursor(false, null, true);
                } catch (Exception y) {
                }
            }
            // Navigation is reported finished on each resume that gets this far, with the current
            // build state.
            LaunchUtils.onNavigationFinished(this.controller, this.status);

            // The hint is shown only once the views are built.
            if (this.status == LoadState.FINISHED) {
                this.controller.formHelper.showHint();
            }

            // A top-level form that is not offline returns here: the resume right after controller
            // creation consumes pendingLoad and leaves the appear event to the build completion,
            // and later resumes raise it directly.
            if (!offline && this.controller.parentForm == null) {
                if (pendingLoad) {
                    pendingLoad = false;
                } else {
                    ViewUtils.runOnViewDidAppear(this.controller, null);
                }
                return;
            }

            // Reached when offline or when there is a parent form; only a top-level form raises
            // the appear event here, and appearHandled limits it to once per fragment.
            if (!this.appearHandled && this.controller.parentForm == null) {
                this.appearHandled = true;
                ViewUtils.runOnViewDidAppear(this.controller, null);
            }
        }
    }

    @Override
    public void onStart() {
        super.onStart();

        // Tells the following onResume that onStart ran, so it skips its own reload.
        this.started = true;

        if (this.restoring)
            return;


        try {
            // The controller is created only on the first start; later starts still run a
            // ScreenBuilder, but with FINISHED status the completion only refreshes the
            // controller.
            if (this.status == LoadState.NOT_STARTED) {
                this.status = LoadState.STARTED;
                // An offline fragment creates no controller and relies on one set through
                // setDocument, since the code after this block dereferences it.
                if (!this.offline) {
                    pendingLoad = true;
                    this.controller = ViewUtils.newFormForFragment(this);
                }
            }
        } catch (Exception x) {
            String msg = x.getMessage();
            if (msg != null) {
                msg = msg.toString();
            }
            // Resetting to NOT_STARTED lets the next onStart try again; no build starts after a
            // failure.
            this.status = LoadState.NOT_STARTED;
            this.getMainActivity().showError(x);
            return;
        }

        controller.isBusy = false;
        // isLoaded stays true while a first build is in flight; the completion clears it after
        // attaching views.
        if (this.status != LoadState.FINISHED)
            controller.isLoaded = true;

        this.controller.reloadFragment(false);

        // The progress bar stays visible until the completion hides it; the builder's last
        // argument is true until a build has finished.
        this.loadingBar.setVisibility(ProgressBar.VISIBLE);
        ScreenBuilder sb;
        sb = new ScreenBuilder(FormFragment.this.getArguments(), FormFragment.this.controller, 1, offline, this, (this.status != LoadState.FINISHED)) {
            @SuppressWarnings("deprecation")
            @Override
            public void onBuildComplete(Message message, Object target, HashMap<String, Pair<AbstractTopLevelElement, View>> _res) {
                // The callback may arrive after the fragment is detached or destroyed, or after it
                // has lost its activity; each case returns without touching views.
                if (target == null)
                    return;
                FormFragment act = (FormFragment) target;
                if (act.isDetached() || act.destroyed)
                    return;
                MainParsingActivity parentActivity = (MainParsingActivity) act.getActivity();
                if (parentActivity == null)
                    return;

                act.loadingBar.setVisibility(ProgressBar.GONE);

                // A what of 1 means a successful build; a what of 0 carries an error message in
                // obj.
                if (message.what == 1) {
                    act.leftPanel = new FormLeftPanel(act, act.getActivity());
                    act.contentPanel = new FormContentPanel(act, act.getActivity());
                    // Built views arrive keyed by element class simple name, each paired with its
                    // element; only the action bar and form content are used here.
                    if (_res.containsKey(HLActionBar.class.getSimpleName()))
                        act.toolbar = (Toolbar) _res.get(HLActionBar.class.getSimpleName()).second;

                    if (_res.containsKey(HLFormContent.class.getSimpleName())) {
                        // Weight 1 lets the content take the remaining space; this assumes its
                        // layout params are LinearLayout params.
                        if (_res.get(HLFormContent.class.getSimpleName()).second.getLayoutParams() != null)
                            ((LinearLayout.LayoutParams) _res.get(HLFormContent.class.getSimpleName()).second.getLayoutParams()).weight = 1.0f;
                        act.contentPanel.addView(_res.get(HLFormContent.class.getSimpleName()).second);
                    }

                    try {
                        String str = act.getArguments().getString("xmlName");

                        // The cursor is queried before staged picker results are applied, so a
                        // selection lands on current data; a combo box result wins, and both
                        // staged fields are cleared.
                        act.controller.queryCursor(false, null, true);

                        boolean handled = false;
                        if (act.pendingComboBox != null) {
                            act.pendingComboBox.applyPendingSelection(act.controller);
                            act.pendingComboBox = null;
                            act.pendingTypeAhead = null;
                            handled = true;
                        }

                        if (!handled && act.pendingTypeAhead != null) {
                            act.pendingTypeAhead.applySelectedText(act.controller);
                            act.pendingComboBox = null;
                            act.pendingTypeAhead = null;
                            handled = true;
                        }
                    } catch (Exception e) {
                        parentActivity.showError(e);
                        return;
                    }


                    // Views are attached only on the first completed build; a repeated build skips
                    // straight to the refresh below.
                    if (act.status != LoadState.FINISHED) {
                        // For a form with a parent form, the controller creates a fragment, which
                        // is set up if it is a FragmentProvider.
                        if (act.controller.parentForm != null) {
                            Fragment fragment = act.controller.createFragment();

                            if (fragment instanceof FragmentProvider) {
                                ((FragmentProvider) fragment).setupFragment(parentActivity, act.controller);
                            }
                        }

                        if (act.toolbar != null) {
                            act.getView().findViewById(R.id.forActionBar).setVisibility(View.VISIBLE);
                            ((ViewGroup) act.getView().findViewById(R.id.forActionBar)).addView(act.toolbar);
                            // Each toolbar item title names a control; a visibility attribute of
                            // GONE or INVISIBLE hides the item, and any other value, or no
                            // attribute, shows it.
                            for (int i = 0; i < act.toolbar.getMenu().size(); i++) {
                                AbstractElement el = act.controller.lua_getControl(act.toolbar.getMenu().getItem(i).getTitle().toString());
                                String vs = el.getAttribute("visibility") == null ? "" : el.getAttribute("visibility").getValue("#text");
                                if (vs.equals("GONE") || vs.equals("INVISIBLE"))
                                    StringUtils.setMenuItemVisible(act.toolbar, i, false);
                                else
                                    StringUtils.setMenuItemVisible(act.toolbar, i, true);
                            }
                            // The toolbar reference is dropped once it has been attached.
                            act.toolbar = null;
                        }

                        // The two panels serve only as temporary holders; their children move into
                        // the fragment layout in order.
                        act.moveChildren(act.leftPanel, R.id.main);
                        act.moveChildren(act.contentPanel, R.id.mainScreen);

                        // Marked FINISHED before onLoad runs, so the hook sees a built form and
                        // later starts do not reattach views.
                        act.status = LoadState.FINISHED;
                        act.controller.isLoaded = false;

                        if (act.getDataSource().hasBinding("onLoad")) {
                            try {
                                // A form that delegates to its parent syncs its cursor position
                                // before onLoad runs.
                                if (act.controller.delegatesToParent) {
                                    act.controller.syncCursorPosition();
                                }
                                act.getDataSource().invokeScript(act, "onLoad", null, null, act.controller);
                            } catch (Exception e) {
                                parentActivity.showError(e);
                            }
                        }

                        LaunchUtils.onNavigationFinished(act.controller, act.status);

                        // Without a script menu binding, the fragment drops its options menu.
                        if (!act.getDataSource().hasBinding("onCreateOptionsMenu")) {
                            act.setHasOptionsMenu(false);
                        }

                        if (!act.offline && act.controller.parentForm == null) {
                            ViewUtils.runOnViewDidAppear(act.controller, null);
                        }
                    }

                    try {
                        // Refresh runs after every successful build, whether first or repeated.
                        act.controller.refresh(null, -1, false);
                    } catch (Exception e) {
                        parentActivity.showError(e);
                    }

                } else if (message.what == 0) {
                    String err = (String) message.obj;
                    String details = err;

                    // Any message other than the resources-not-loaded text is replaced in the
                    // details by the invalid-resources text; a null message, or that exact text,
                    // is kept as it is.
                    if (err != null && !err.equals(Localizer.getResourceText(parentActivity, R.string.mobile_error_message_resources_not_loaded))) {
                        details = Localizer.getResourceText(parentActivity, R.string.mobile_error_message_resources_invalid);
                    }

                    // The error is recorded and a loading-problem dialog is shown with the
                    // resources message as its details.
                    LaunchUtils.recordException(new Exception(err));
                    ErrorDialog dl = ErrorDialog.newErrorWithDetails(Localizer.getResourceText(parentActivity, R.string.mobile_error),
                            Localizer.getResourceText(parentActivity, R.string.mobile_error_title_data_loading_problem),
                            details);
                    parentActivity.showFragment(dl);
                }
            }
        };

        sb.startBuild();

    }

    /**
     * Moves every child of a view group, in order, to the end of the fragment view with the given
     * id. Each pass takes child 0 because removal shifts the rest down; for example, two children
     * moved to a target holding three land at indexes 3 and 4. Needs the fragment view to exist.
     */
    public final void moveChildren(ViewGroup from, int to) {
        int childCount = from.getChildCount();
        ViewGroup target = (ViewGroup) getView().findViewById(to);

        int insert = target.getChildCount();

        for (int i = 0; i < childCount; i++) {
            View v = from.getChildAt(0);
            from.removeViewAt(0);

            if (v != null) {
                target.addView(v, insert + i);
            }
        }
    }
}
