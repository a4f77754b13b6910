/*
 * Lists the rows of a LuaForm's cursor in a grid and sends menu, click, long-press and load events
 * to the form's scripts. onStart creates the form, installs the click handlers and starts a
 * ScreenBuilder. A successful build stores the built views in fields and calls dismiss, which
 * restarts loader 0. GridCursorLoader then runs the query in the background. onLoadFinished
 * attaches the stored views on the first load, sizes the columns, swaps the cursor into the
 * adapter and runs onLoad. While restoring is set, onStart and onLoadFinished return at once and
 * leave the screen untouched.
 */
package app.ui;

import android.content.Context;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.zalvalix.fit.R;
import com.zalvalix.fit.ui.MainParsingActivity;
import com.zalvalix.fit.ui.elements.AbstractTopLevelElement;
import com.zalvalix.fit.ui.elements.HLActionBar;
import com.zalvalix.fit.ui.elements.HLBottomPanel;
import com.zalvalix.fit.ui.elements.HLEmptyListContent;
import com.zalvalix.fit.ui.elements.HLListFooter;
import com.zalvalix.fit.ui.elements.HLListHeader;
import com.zalvalix.fit.ui.elements.HLListItem;
import com.zalvalix.fit.ui.elements.HLTopPanel;

import app.action.MenuBuilder;
import app.config.Cancellable;
import app.config.ContextProvider;
import app.config.Dismissible;
import app.config.FragmentProvider;
import app.config.ImportTarget;
import app.config.Localizer;
import app.config.LuaEnvironment;
import app.config.ParsingHost;
import app.config.ScriptEventHandler;
import app.config.ViewUtils;
import app.database.LuaForm;
import app.database.RelationQuery.EntityNode;
import app.grid.CachedElementListAdapter;
import app.grid.PositionedElementListAdapter;
import app.ui.dialogs.ErrorDialog;
import app.util.LaunchUtils;

import in.srain.cube.views.GridViewWithHeaderAndFooter;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * "Grid" screen: the rows of a list screen (screen type 4) laid out in columns of a
 * GridViewWithHeaderAndFooter. Built like ListFormFragment: ScreenBuilder hands over the top-level
 * views, loader 0 queries the form's cursor, and the first finished load attaches the chrome.
 */
public class FormGridFragment extends Fragment implements LoaderManager.LoaderCallbacks<Cursor>,
        Dismissible, ContextProvider, ParsingHost, Cancellable, ImportTarget {

    /**
     * Moves from NOT_STARTED to STARTED in onStart, then to PENDING_LOADING when the build
     * succeeds, and to FINISHED at the end of every onLoadFinished. Once it is FINISHED, onStart
     * only reloads and does not build again.
     */
    public FormBuilder.LoadState loadState = FormBuilder.LoadState.NOT_STARTED;

    /**
     * onStart creates it with ViewUtils.newFormForFragment unless modal is set. In the modal case
     * the form given through setDocument is kept.
     */
    public LuaForm form = null;

    public GridViewWithHeaderAndFooter gridView = null;

    /**
     * Created only when the build returned an HLListItem template. setItemEnabled and
     * isItemEnabled read its cursor, so they expect it to exist and to be on a row.
     */
    public PositionedElementListAdapter gridAdapter = null;

    /**
     * Created on first use by getDataSource, so read it through that method rather than directly.
     */
    public ScriptEventHandler scriptHandler = null;

    public View rootView = null;

    /**
     * Views handed over by the build callback. onLoadFinished sets each one back to null after
     * attaching it, so a later load cannot add it a second time.
     */
    public Toolbar actionBar = null;
    public View topPanel = null;
    public View bottomPanel = null;
    public View headerView = null;
    public View footerView = null;
    public View emptyView = null;
    public ViewGroup itemContainer = null;

    /**
     * Read through isActive and written through setBusy. When set, onStart keeps the existing form
     * instead of creating one, and onResume and onPause keep running even while restoring.
     */
    public boolean modal = false;
    public boolean locked = true;
    /**
     * Set by onCreate on recreation and by onCancel. It makes onStart and onLoadFinished return
     * early, and makes onResume and onPause return early for non-modal screens.
     */
    public boolean restoring = false;
    /**
     * Guards onDestroy so that ViewUtils.onFormDestroyed runs once. The build callback also checks
     * it to drop results that arrive after destruction.
     */
    public boolean destroyed = false;
    /**
     * Tells the loader to register data observers on its next successful query. onStart sets it
     * again on every start, because onPause unregisters the observers.
     */
    public boolean reloadPending = true;
    /**
     * -1 means that no row is selected. Only setItemSelected changes it.
     */
    public int selectedPosition = -1;

    @Override
    public LuaForm getDocument() {
        return form;
    }

    @Override
    public void setDocument(LuaForm document) {
        form = document;
    }

    @Override
    public MainParsingActivity getMainActivity() {
        return (MainParsingActivity) getActivity();
    }

    /**
     * Reports the modal flag, the same flag that setBusy writes.
     */
    @Override
    public boolean isActive() {
        return modal;
    }

    @Override
    public void setBusy(boolean val) {
        modal = val;
    }

    @Override
    public boolean isReady() {
        return locked;
    }

    @Override
    public void setLocked(boolean val) {
        locked = val;
    }

    @Override
    public ScriptEventHandler getDataSource() {
        if (scriptHandler == null) {
            scriptHandler = new ScriptEventHandler();
        }
        return scriptHandler;
    }

    /**
     * The argument is ignored, so every form gets the hosting activity as its context.
     */
    @Override
    public Context getContextFor(LuaForm dm) {
        return getActivity();
    }

    @Override
    public void onCancel() {
        // Later onStart and onLoadFinished calls return early, which freezes the screen in its
        // current state.
        restoring = true;
    }

    @Override
    public void dismiss() {
        // Restarting loader 0 reruns GridCursorLoader.loadInBackground and ends in onLoadFinished.
        // Both the build callback and onStart on an already loaded screen use this to refresh the
        // grid.
        LoaderManager.getInstance(this).restartLoader(0, null, this);
    }

    @Override
    public CachedElementListAdapter getSettings() {
        return gridAdapter;
    }

    @Override
    public void setItemEnabled(boolean enabled) {
        // Acts on the row the adapter's cursor points at now. The id column is the table name plus
        // "__id", so table "item" gives column "item__id". The flag is kept per row id, and the
        // form's anchor view, if any, is updated at once.
        Cursor cursor = gridAdapter.getCursor();
        long id = cursor.getLong(cursor.getColumnIndexOrThrow(gridAdapter.tableName + "__id"));
        gridAdapter.enabledById.put(id, enabled);
        if (form.anchorView != null) {
            form.anchorView.setEnabled(enabled);
        }
    }

    /** A row with no entry counts as enabled. */
    @Override
    public boolean isItemEnabled() {
        // Looks up the same "__id" column as setItemEnabled for the current cursor row.
        Cursor cursor = gridAdapter.getCursor();
        long id = cursor.getLong(cursor.getColumnIndexOrThrow(gridAdapter.tableName + "__id"));
        Boolean enabled = gridAdapter.enabledById.get(id);
        return enabled == null || enabled;
    }

    @Override
    public boolean isItemSelected() {
        // There is at most one selected row. The form's requested index must be set (not -1) and
        // must equal selectedPosition.
        int ri = form.requestedIndex;
        return ri != -1 && ri == selectedPosition;
    }

    @Override
    public void setItemSelected(boolean selected) throws FileNotFoundException {
        // Deselecting clears the selection only when the requested row is the selected one. For
        // example, with selectedPosition 3, setItemSelected(false) at requested index 5 changes
        // nothing and runs no scripts. Each real change reruns the form's update scripts on its
        // anchor view.
        int ri = form.requestedIndex;
        if (ri != -1) {
            if (selected) {
                selectedPosition = ri;
                form.runUpdateScripts(form.anchorView);
            } else if (ri == selectedPosition) {
                selectedPosition = -1;
                form.runUpdateScripts(form.anchorView);
            }
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // When the fragment is rebuilt from saved state while another fragment is current,
        // restoring is set so that this screen is not built or loaded.
        if (savedInstanceState != null && getMainActivity().isNotCurrentFragment(this)) {
            restoring = true;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root is inflated only once and returned again on later calls, so gridView and the
        // views attached to it outlive a destroyed view.
        if (rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_grid, null, false);
            gridView = (GridViewWithHeaderAndFooter) rootView.findViewById(R.id.grid);
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // onCreateView returns the same root next time, so it leaves its old parent here.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        super.onDestroyView();
    }

    @Override
    public void onDestroy() {
        if (!destroyed) {
            destroyed = true;
            ViewUtils.onFormDestroyed(this);
        }
        super.onDestroy();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu comes from the form's script only when the script binds onCreateOptionsMenu.
        // The script receives a MenuBuilder under the parameter name "menu". Errors are shown to
        // the user, not thrown.
        if (getDataSource().hasBinding("onCreateOptionsMenu")) {
            try {
                ArrayList<Pair<String, Object>> params = new ArrayList<>(1);
                MenuBuilder menuBuilder = new MenuBuilder(menu, getDataSource().getScriptRef("onCreateOptionsMenu").first);
                params.add(new Pair<>("menu", menuBuilder));
                getDataSource().invokeScript(this, "onCreateOptionsMenu", null, params, form);
            } catch (Exception e) {
                getMainActivity().showError(e);
            }
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            // Each selection gets a fresh LuaEnvironment and shared state. The event counts as
            // handled even when the handler fails.
            LuaEnvironment env = new LuaEnvironment();
            MenuBuilder.onItemSelected(item, env.createSharedState(), this.form, env);
        } catch (Exception e) {
            getMainActivity().showError(e);
        }
        return true;
    }

    @Override
    public void onStart() {
        super.onStart();
        // While restoring, nothing is set up, not even the form.
        if (restoring) {
            return;
        }
        // The form and the click listeners are created only on the first start. Later starts reuse
        // them.
        if (loadState == FormBuilder.LoadState.NOT_STARTED) {
            loadState = FormBuilder.LoadState.STARTED;
            if (!modal) {
                form = ViewUtils.newFormForFragment(this);
            }
            gridView.setOnItemClickListener(new ItemClickHandler(this));
            gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                @Override
                public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                    // Returning false leaves the press unhandled when the script has no
                    // onLongPress. Anchor and requested index are set only for ViewGroup item
                    // views. The form's cursor is moved to the pressed row before the script runs.
                    if (!getDataSource().hasBinding("onLongPress")) {
                        return false;
                    }
                    if (view instanceof ViewGroup) {
                        form.setAnchorView(view);
                        form.requestedIndex = position;
                    }
                    form.moveToRow(position);
                    try {
                        getDataSource().invokeScript(form.lua_getListItem(), "onLongPress", view, null, form);
                    } catch (Exception e) {
                        ((ScreenActivity) getActivity()).showError(e);
                    }
                    return true;
                }
            });
        }
        // Every start marks the form idle and asks for observers to be registered again on the
        // next load.
        form.isBusy = false;
        reloadPending = true;
        // A screen that has already loaded only refreshes: dismiss restarts the loader, and no new
        // build is started.
        if (loadState == FormBuilder.LoadState.FINISHED) {
            form.reloadFragment(true);
            dismiss();
            return;
        }
        form.isLoaded = true;
        form.reloadFragment(true);
        // PENDING_LOADING means the build has already succeeded and its loader restart is under
        // way, so a second build would duplicate the views.
        if (loadState == FormBuilder.LoadState.PENDING_LOADING) {
            return;
        }
        // onBuildComplete receives what = 0 on failure, with the message text in obj. On success
        // it receives what = 1, with the views keyed by each element class's simple name.
        ScreenBuilder builder = new ScreenBuilder(getArguments(), form, 4, modal, this, true) {
            @Override
            public void onBuildComplete(Message msg, Object context, HashMap<String, Pair<AbstractTopLevelElement, View>> views) {
                FormGridFragment fragment = (FormGridFragment) context;
                // The callback can arrive after the fragment is detached or destroyed, and its
                // result is then dropped.
                if (fragment == null || fragment.isDetached() || fragment.destroyed) {
                    return;
                }
                if (msg.what == 0) {
                    if (fragment.getActivity() != null) {
                        LaunchUtils.recordException(new Exception((String) msg.obj));
                        ErrorDialog dialog = ErrorDialog.newErrorWithDetails(Localizer.getResourceText(fragment.getActivity(), R.string.mobile_error),
                                Localizer.getResourceText(fragment.getActivity(), R.string.mobile_error_title_data_loading_problem), null);
                        ((ScreenActivity) fragment.getActivity()).showFragment(dialog);
                    }
                } else if (msg.what == 1) {
                    // Views are taken only if no load has finished yet. The loader is restarted in
                    // either case.
                    if (fragment.loadState != FormBuilder.LoadState.FINISHED) {
                        fragment.loadState = FormBuilder.LoadState.PENDING_LOADING;
                        fragment.actionBar = views.containsKey(HLActionBar.class.getSimpleName()) ? (Toolbar) views.get(HLActionBar.class.getSimpleName()).second : null;
                        fragment.topPanel = views.containsKey(HLTopPanel.class.getSimpleName()) ? views.get(HLTopPanel.class.getSimpleName()).second : null;
                        fragment.headerView = views.containsKey(HLListHeader.class.getSimpleName()) ? views.get(HLListHeader.class.getSimpleName()).second : null;
                        fragment.footerView = views.containsKey(HLListFooter.class.getSimpleName()) ? views.get(HLListFooter.class.getSimpleName()).second : null;
                        fragment.emptyView = views.containsKey(HLEmptyListContent.class.getSimpleName()) ? views.get(HLEmptyListContent.class.getSimpleName()).second : null;
                        fragment.bottomPanel = views.containsKey(HLBottomPanel.class.getSimpleName()) ? views.get(HLBottomPanel.class.getSimpleName()).second : null;
                        // With no HLListItem entry, no adapter is created, and the grid stays
                        // without rows.
                        if (views.containsKey(HLListItem.class.getSimpleName())) {
                            fragment.itemContainer = (ViewGroup) views.get(HLListItem.class.getSimpleName()).second;
                            fragment.gridAdapter = new PositionedElementListAdapter(fragment.form, fragment.itemContainer);
                        }
                    }
                    // Hides the options menu when the script does not build one.
                    if (!fragment.getDataSource().hasBinding("onCreateOptionsMenu")) {
                        fragment.setHasOptionsMenu(false);
                    }
                    fragment.dismiss();
                }
            }
        };
        builder.startBuild();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Navigation is reported only once a form exists, and not for a non-modal screen that is
        // restoring.
        if (form == null || (restoring && !modal)) {
            return;
        }
        LaunchUtils.onNavigationFinished(form, loadState);
    }

    @Override
    public void onPause() {
        super.onPause();
        if (restoring && !modal) {
            return;
        }
        // Only a top-level, non-modal form runs the cached view-did-appear step on pause.
        if (!modal && form.parentForm == null) {
            ViewUtils.runOnViewDidAppearCached(form, null);
        }
        // Every pause unregisters the observers and closes the form's cursor. onStart sets
        // reloadPending, so the next load registers the observers again.
        if (gridAdapter != null) {
            gridAdapter.unregisterObservers();
        }
        form.closeCursor(false);
        getMainActivity().setKeyboardVisible(false, false);
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, Bundle args) {
        // The id and args are ignored. The loader reads everything it needs from this fragment.
        return new GridCursorLoader(getActivity(), this);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        // While restoring, the delivered cursor is not used and the views stay as they are.
        if (restoring) {
            return;
        }
        FragmentActivity activity = getActivity();
        View mainView = getView();
        // The progress bar is hidden on every load, including a load that returned a null cursor.
        mainView.findViewById(R.id.progressBar).setVisibility(View.GONE);
        // Views are attached only on the first load, because loadState becomes FINISHED at the end
        // of this method.
        if (loadState != FormBuilder.LoadState.FINISHED) {
            if (actionBar != null) {
                mainView.findViewById(R.id.forActionBar).setVisibility(View.VISIBLE);
                ((ViewGroup) mainView.findViewById(R.id.forActionBar)).addView(actionBar);
                actionBar = null;
            }
            ViewGroup main = (ViewGroup) mainView.findViewById(R.id.main);
            if (topPanel != null) {
                // Index 1 places the top panel right after main's first child. The bottom panel is
                // appended as the last child.
                main.addView(topPanel, 1);
                topPanel = null;
            }
            if (bottomPanel != null) {
                main.addView(bottomPanel);
                bottomPanel = null;
            }
            // Headers and footers must be added before the adapter is set.
            if (headerView != null) {
                gridView.addHeaderView(headerView);
                headerView = null;
            }
            if (footerView != null) {
                gridView.addFooterView(footerView);
                footerView = null;
            }
            // The empty view goes beside the grid in the grid's own parent, and the grid shows it
            // when there are no rows.
            if (emptyView != null) {
                ((ViewGroup) gridView.getParent()).addView(emptyView);
                gridView.setEmptyView(emptyView);
                emptyView = null;
            }
            if (gridAdapter != null) {
                gridView.setAdapter(gridAdapter);
                // As many columns as row templates fit across the screen.
                itemContainer.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
                int itemWidth = itemContainer.getMeasuredWidth();
                int screenWidth = getResources().getDisplayMetrics().widthPixels;
                // For example, a 1080 px wide screen and a 300 px template give 1080 / 300 = 3
                // columns. A template that measures 0, or is wider than the screen, gives 1
                // column.
                int columns = itemWidth > 0 ? Math.max(1, screenWidth / itemWidth) : 1;
                gridView.getViewTreeObserver().addOnGlobalLayoutListener(new ColumnLayoutListener(this, columns, 0, 0));
                itemContainer = null;
            }
        }
        if (gridAdapter != null) {
            // The adapter gets the new cursor on every load, even when the cursor is null.
            gridAdapter.swapCursor(cursor);
        }
        if (cursor != null) {
            // The form's data source is given the same cursor that the adapter shows.
            form.dataSource.setCursor(cursor, true);
            // These steps run on the first load only. A child form sets up the fragment the form
            // creates, the onLoad script runs, navigation is reported as finished, and top-level
            // non-modal forms run view-did-appear.
            if (loadState != FormBuilder.LoadState.FINISHED) {
                if (form.parentForm != null) {
                    Fragment parentFragment = form.createFragment();
                    if (parentFragment instanceof FragmentProvider) {
                        ((FragmentProvider) parentFragment).setupFragment((MainParsingActivity) activity, form);
                    }
                }
                if (getDataSource().hasBinding("onLoad")) {
                    try {
                        getDataSource().invokeScript(this, "onLoad", null, null, form);
                    } catch (Exception e) {
                        ((ScreenActivity) activity).showError(e);
                    }
                }
                LaunchUtils.onNavigationFinished(form, FormBuilder.LoadState.FINISHED);
                if (!modal && form.parentForm == null) {
                    ViewUtils.runOnViewDidAppear(form, null);
                }
            }
            try {
                // Every successful load refreshes the form, whether or not it is the first load.
                form.refresh(null, -1, true);
            } catch (Exception e) {
                ((ScreenActivity) activity).showError(e);
            }
        } else {
            ((ScreenActivity) activity).showError(new Exception("Cursor is null for " + form.lua_getXmlName()));
        }
        // Also reached with a null cursor, so a failed query still counts as finished, and later
        // starts only reload.
        loadState = FormBuilder.LoadState.FINISHED;
        form.isLoaded = false;
        form.isUpdating = false;
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        if (gridAdapter != null) {
            // Releases the old cursor from the adapter so that it is not used after the loader
            // resets.
            gridAdapter.swapCursor(null);
        }
    }

    /**
     * Runs the form's cursor query on the loader's background thread. It keeps the fragment so
     * that it can reach the form, the adapter and reloadPending.
     */
    public static class GridCursorLoader extends CursorLoader {

        public FormGridFragment fragment;

        public GridCursorLoader(Context context, FormGridFragment fragment) {
            super(context);
            this.fragment = fragment;
        }

        @Override
        public Cursor loadInBackground() {
            LuaForm hlform = fragment.form;
            if (hlform == null || hlform.dataSource == null) {
                // With no form or data source, null is returned, and onLoadFinished then shows the
                // null-cursor error.
                return null;
            }
            try {
                // Cleared again at the end of onLoadFinished, or here if the query throws.
                hlform.isUpdating = true;
                Cursor cursor = hlform.queryCursor(true, null, false);
                // getCount makes the query run now, on the background thread, instead of on first
                // access on the UI thread.
                cursor.getCount();
                // Observers are registered on the first load after reloadPending is set.
                if (fragment.reloadPending && fragment.gridAdapter != null) {
                    fragment.reloadPending = false;
                    EntityNode root = hlform.dataSource.findSelectedRoot();
                    // Observers watch the data source's root name and, when a selected root
                    // exists, that root's table as well.
                    fragment.gridAdapter.registerObservers(hlform.dataSource.getRootName(), root != null ? root.tableName : null);
                }
                return cursor;
            } catch (Exception e) {
                // A failed query is recorded and becomes a null cursor instead of an exception.
                hlform.isUpdating = false;
                LaunchUtils.recordException(e);
                return null;
            }
        }
    }
}
