/*
 * Shows a script-driven form as a list whose rows come from a database cursor, with optional
 * toolbar, panels, headers, footer and empty view around it. On the first start, onStart creates
 * the form and runs a ScreenBuilder. Its callback puts the built views into fields, installs a
 * CachedElementListAdapter and calls dismiss, which restarts loader 0. FormCursorLoader queries
 * the form's cursor on a background thread, and onLoadFinished attaches the stored views once,
 * swaps in the cursor and runs the form's onLoad and refresh scripts. Row clicks either return a
 * pick result to the target fragment or run the form's onClick script, and the restoring flag
 * makes most lifecycle methods return early.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.os.Bundle;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Pair;
import android.util.SparseArray;
import android.util.TypedValue;
import android.view.Display;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvalix.fit.FitApplication;
import com.zalvalix.fit.R;
import com.zalvalix.fit.ui.MainParsingActivity;
import com.zalvalix.fit.ui.elements.AbstractElement;
import com.zalvalix.fit.ui.elements.AbstractNonTopLevelElement;
import com.zalvalix.fit.ui.elements.AbstractTopLevelElement;
import com.zalvalix.fit.ui.elements.HLActionBar;
import com.zalvalix.fit.ui.elements.HLBottomPanel;
import com.zalvalix.fit.ui.elements.HLComboBox;
import com.zalvalix.fit.ui.elements.HLEmptyListContent;
import com.zalvalix.fit.ui.elements.HLListFooter;
import com.zalvalix.fit.ui.elements.HLListHeader;
import com.zalvalix.fit.ui.elements.HLListItem;
import com.zalvalix.fit.ui.elements.HLLocTypeAheadField;
import com.zalvalix.fit.ui.elements.HLTopPanel;
import com.zalvalix.fit.util.SwipeRefreshWrapper;

import app.config.ViewUtils;
import app.config.Localizer;
import app.config.LuaEnvironment;
import app.config.ScriptEventHandler;
import app.config.FragmentProvider;
import app.config.Dismissible;
import app.config.Cancellable;
import app.config.ContextProvider;
import app.config.ParsingHost;
import app.config.ImportTarget;
import app.database.LuaForm;
import app.database.RelationQuery.EntityNode;
import app.grid.CachedElementListAdapter;
import app.grid.ObservingCursorAdapter;
import app.action.MenuBuilder;
import app.ui.dialogs.ErrorDialog;
import app.util.LaunchUtils;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * Fragment representing a list of form elements
 */
public class ListFormFragment extends ListFragment implements LoaderManager.LoaderCallbacks,
        Dismissible, SwipeRefreshLayout.OnRefreshListener, ContextProvider, ParsingHost, Cancellable, ImportTarget {

    /** Load state of this form */
    public FormBuilder.LoadState loadState = FormBuilder.LoadState.NOT_STARTED;

    /** Represents all elements of a list screen */
    public LuaForm form = null;

    /**
     * Represents list table head view, which is added to ListView as Header
     */
    public ArrayList<View> headerViews = null;

    /**
     * Represents list table foot view, which is added to ListView as Footer
     */
    public View footerView = null;

    /** Container for list item (contains LUA fields) */
    public ViewGroup itemContainer = null;

    /** Top bar which appears on top of screen */
    public Toolbar actionBar = null;

    /**
     * Set once the toolbar has been added to the forActionBar container in onLoadFinished;
     * setChromeVisible toggles that container only while this is true.
     */
    public boolean actionBarShown = false;

    /**
     * Message to be displayed on table list screen if no data arrived from
     * server and table list is empty
     */
    public View emptyView = null;

    /** Bottom panel which appears always on the bottom of screen */
    public View bottomPanel = null;

    /** Top panel which appears always on the top of the screen */
    public View topPanel = null;

    /**
     * Used to determine if visual feedback should be shown, when a row is pressed
     */
    public boolean showProgress = true;

    /** Register data observers on the next load if set to true */
    public boolean reloadPending = true;

    /** Position of selected item */
    public int selectedPosition = -1;

    /** Amount of header rows, adjust on update */
    public int headerCount = 0;

    /** Filter value to be applied on data retrieval */
    public String filterValue = null;

    /** Script bindings of this form */
    public ScriptEventHandler scriptHandler = null;

    /** Root view which contains ListView and Swipe listener */
    public View rootView = null;
    /** Signals if current fragment is modal dialog */
    public boolean modal = false;
    /**
     * Used in onResume for modal dialogs, because they do not have onStart() to
     * be called after onResume
     */
    public boolean resumeHandled = false;

    /**
     * Written by setLocked and returned by isReady; nothing else in this class reads it.
     */
    public boolean refreshEnabled = true;

    /**
     * Set in onStart when a non-modal form is created, so the next onResume only clears it instead
     * of running view-did-appear handling; onLoadFinished runs that handling after the first load.
     */
    public boolean firstStart = false;
    /** Skips loading work when the fragment is restored */
    public boolean restoring = false;

    /**
     * Makes ViewUtils.onFormDestroyed run at most once, and lets the ScreenBuilder callback ignore
     * results that arrive after destruction.
     */
    public boolean destroyed = false;

    /**
     * When not -1 on a modal fragment, onStart uses this value as the ListView background color.
     */
    public int pendingSelection = -1;

    /**
     * Combo box holding a pick result from onActivityResult; onStart applies it on the next start
     * after loading has finished, then clears it.
     */
    public HLComboBox pendingComboBox = null;

    /**
     * Address field restored from a picker result; onStart applies it only when no combo box is
     * pending.
     */
    public HLLocTypeAheadField pendingLocField = null;

    /** {@inheritDoc} */
    @Override
    public void setItemEnabled(boolean enable) {
        // Reads the id column, named tableName + "__id", from the adapter cursor's current row, so
        // the cursor must already be on the target row; the same key is read by isItemEnabled.
        CachedElementListAdapter adapter = getSettings();
        Cursor cursor = adapter.getCursor();
        long id = cursor.getLong(cursor.getColumnIndexOrThrow(adapter.tableName + "__id"));
        Boolean enabled = adapter.enabledById.get(id);
        if (enabled == null) {
            adapter.enabledById.put(id, enable);
        } else {
            adapter.enabledById.put(id, enable);
        }
        View v = form.anchorView;
        // The previous entry decides whether the anchor view changes. Enabling a row that was
        // unknown or disabled enables the view, while disabling a row that was unknown or enabled
        // disables it only when the list item highlights on click. For example, with a previous
        // value of false, enable=true calls setEnabled(true).
        if (enable && (enabled == null || !enabled)) {
            v.setEnabled(true);
        } else if (!enable && (enabled == null || enabled)) {
            if (form.lua_getListItem().isHighlightedOnClick()) {
                v.setEnabled(false);
            }
        }
    }

    @Override
    public LuaForm getDocument() {
        // Returns the form attached by setDocument or created in onStart; it is null before either
        // has happened.
        return form;
    }

    @Override
    public void setBusy(boolean b) {
        // The flag is stored in modal, so isActive and every modal check in onStart, onPause,
        // onResume and onLoadFinished see the value passed here.
        modal = b;
    }

    @Override
    public void setLocked(boolean b) {
        refreshEnabled = b;
    }

    @Override
    public ScriptEventHandler getDataSource() {
        // Created lazily and then reused, so every caller gets the same non-null handler whose
        // bindings decide which scripts run.
        if (null == scriptHandler) {
            scriptHandler = new ScriptEventHandler();
        }
        return scriptHandler;
    }

    @Override
    public boolean isReady() {
        return refreshEnabled;
    }

    /** {@inheritDoc} */
    @Override
    public void dismiss() {
        // Restarting loader 0 with this as callbacks drops any running load and leads to
        // onCreateLoader, FormCursorLoader.loadInBackground and onLoadFinished. It is called by
        // the build callback and by onStart once loading has finished.
        LoaderManager.getInstance(this).restartLoader(0, null, this);
    }

    @Override
    public boolean isActive() {
        return modal;
    }

    /** {@inheritDoc} */
    @Override
    public void setItemSelected(boolean selected) throws FileNotFoundException {
        // When a new row is selected while another row is selected, the old row is rebuilt and
        // refreshed first, so it renders as unselected, and then the new row's scripts run. For
        // example, with row 3 selected and row 5 requested, row 3 is refreshed with
        // selectedPosition -1, and then selectedPosition becomes 5 and row 5 is refreshed.
        View updatedView = form.anchorView;
        int ri = form.requestedIndex;
        // at least one element in list
        if (ri != -1) {
            if (selected) {
                // there is selected item and it is not same as previous
                if (selectedPosition != -1) {
                    CachedElementListAdapter adapter = getSettings();
                    adapter.getCursor().moveToPosition(selectedPosition);
                    View v = adapter.getView(selectedPosition, null, null);
                    // temporary change of selected position
                    selectedPosition = -1;
                    form.setAnchorView(v);
                    form.requestedIndex = selectedPosition;
                    // refresh values from previous cursor position
                    form.runUpdateScripts(v);

                    // restore old cursor position
                    selectedPosition = ri;
                    adapter.getCursor().moveToPosition(selectedPosition);
                    form.setAnchorView(updatedView);
                    form.requestedIndex = selectedPosition;
                } else {
                    selectedPosition = ri;
                }
                form.runUpdateScripts(updatedView);
            } else {
                // currentlyEdited item is required for deselect
                boolean deselect = ri != -1 && ri == selectedPosition;
                if (deselect) {
                    selectedPosition = -1;
                    form.runUpdateScripts(updatedView);
                }
            }
        }
    }

    @Override
    public CachedElementListAdapter getSettings(){
        // The adapter is installed by the ScreenBuilder callback in onStart, so this returns null
        // until that build has completed with a list item template.
        return (CachedElementListAdapter)getListAdapter();
    }

    @Override
    public Context getContextFor(LuaForm hlform) {
        // The form argument is not used; the result is the hosting activity, which is null while
        // the fragment is detached.
        return getActivity();
    }

    /**
     * Adds a view to the container view with the given id
     * 
     * @param element
     *            element to add
     * @param resId
     *            id of container view
     * @param index
     *            true puts the item at position 1, false puts it as the last child
     */
    public final void addViewToGroup(View element, int resId, boolean index) {
        // A null element is ignored. With index true the view goes at position 1, right after the
        // first child; with index false it is appended. For example, in a group with 3 children,
        // false inserts at 3.
        if (element != null) {
            int count = 0;
            ViewGroup group = (ViewGroup) getView().findViewById(resId);
            count = group.getChildCount();
            group.addView(element, index ? 1 : count);
        }
    }

    /** Adds list top and bottom header views to actual listview */
    public final void addHeadersAndFooters() {
        // Headers are added in list order and the fields are then cleared, so a second call adds
        // nothing and the ListView never gets duplicate headers or footers.
        if (this.headerViews != null) {
            for (View view : this.headerViews) {
                getListView().addHeaderView(view);
            }
            this.headerViews = null;
        }

        if (this.footerView != null) {
            getListView().addFooterView(this.footerView);
            this.footerView = null;
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean isItemEnabled() {
        // Uses the same id key that setItemEnabled writes, taken from the cursor's current row.
        CachedElementListAdapter adapter = getSettings();
        Cursor cursor = adapter.getCursor();
        long id = cursor.getLong(cursor.getColumnIndexOrThrow(adapter.tableName + "__id"));
        return adapter.enabledById.get(id);
    }

    /**
     * Sets top and bottom panels of actual fragment visible or hides it, hides action bar
     * 
     * @param visible
     *            true|false visibility state
     */
    public final void setChromeVisible(boolean visible) {
        // Child 1 and the last child of the main container are where addViewToGroup puts the top
        // and bottom panels. A RelativeLayout at either position is left untouched, and the
        // toolbar container is toggled only when a toolbar was shown.
        ViewGroup mainLayoutGroup = (ViewGroup) getView().findViewById(R.id.main);
        if (!(mainLayoutGroup.getChildAt(1) instanceof RelativeLayout)) {
            mainLayoutGroup.getChildAt(1).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
        if (!(mainLayoutGroup.getChildAt(mainLayoutGroup.getChildCount() - 1) instanceof RelativeLayout)) {
            mainLayoutGroup.getChildAt(mainLayoutGroup.getChildCount() - 1).setVisibility(visible ? View.VISIBLE : View.GONE);
        }

        if (this.actionBarShown) {
            getView().findViewById(R.id.forActionBar).setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public MainParsingActivity getMainActivity() {
        // Callers of this cast rely on the host being a MainParsingActivity.
        return (MainParsingActivity) getActivity();
    }

    /**
     * {@inheritDoc}
     * 
     * Set form attached to particular fragment
     */
    @Override
    public void setDocument(LuaForm hlForm) {
        // Only stores the form; no reload or refresh is triggered here.
        form = hlForm;
    }

    @Override
    public void onCancel() {
        // Setting restoring makes onStart and onLoadFinished return at once, and makes onPause and
        // onResume of a non-modal fragment return early.
        restoring = true;
    }
    /**
     * Received results from any activity and handling here
     * 
     * @param requestCode
     *            Action for which request was made
     * @param resultCode
     *            Result code of request
     * @param data
     *            Values
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handled only when the result is RESULT_OK and the intent is non-null with an "Extras"
        // bundle. Request code 1 carries a pick for a combo box and code 2 an address picker
        // result. In both cases the element is found by the name in "Xml name of element", and any
        // exception is shown by the main activity.
        super.onActivityResult(requestCode, resultCode, data);

        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        if (data != null) {
            try {
                Bundle extras = data.getBundleExtra("Extras");
                if (extras != null) {
                    if (requestCode == 1) {
                        // Result for a pick function
                        String XPath = extras.getString("Xml name of element");
                        AbstractNonTopLevelElement element = form.getElement(XPath);
                        if (element != null) {
                            if (element instanceof HLComboBox) {
                                final HLComboBox combobox = (HLComboBox) element;
                                boolean pickClear = extras.getBoolean("Clear", false);
                                long id = extras.getLong("_id", -1);
                                String text = extras.getString("Text of selected list item");
                                // The pick is only stored here on the combo box and in
                                // pendingComboBox; onStart applies it once the fragment starts
                                // again after loading has finished.
                                pendingComboBox = combobox;
                                combobox.hasPendingChange = true;
                                combobox.pendingEmptySet = pickClear;
                                combobox.pendingMode = requestCode;
                                combobox.pendingId = id;
                                combobox.pendingText = text;
                            }
                        }
                    } else if (requestCode == 2) {
                        // Result for address picker screen function
                        String XPath = extras.getString("Xml name of element");
                        AbstractNonTopLevelElement element = form.getElement(XPath);
                        if (element != null) {
                            if (element instanceof HLLocTypeAheadField) {
                                HLLocTypeAheadField createField = (HLLocTypeAheadField) element;
                                // The field restores its selection from the extras now, but the
                                // selected text is applied to the form later in onStart through
                                // pendingLocField.
                                createField.textChanged = true;
                                pendingLocField = createField;
                                createField.restoreSelection(extras);
                            }
                        }
                    }
                }
            } catch (Exception e) {
                getMainActivity().showError(e);
            }

        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Notify the system to allow an options menu for this fragment.
        setHasOptionsMenu(true);

        // A fragment recreated from saved state that the activity does not report as current is
        // marked restoring, so its lifecycle callbacks skip loading work.
        if (savedInstanceState != null && getMainActivity().isNotCurrentFragment(this)) {
            restoring = true;
        }
    }

    /** {@inheritDoc} */
    @Override
    public Loader<Cursor> onCreateLoader(int id, final Bundle args) {
        // The id and args are ignored; every load uses a FormCursorLoader that reads the form and
        // filterValue from this fragment.
        return new FormCursorLoader(getActivity(), this);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The options menu is built entirely by the script: a MenuBuilder that wraps the menu and
        // the script reference is passed as the "menu" parameter. Without the binding nothing is
        // added, and the build callback also turns the options menu off.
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

    /**
     * Restoring view when it is already present and building it from the
     * beginning if not already refreshed
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView is kept across view recreation. The first call inserts ListFragment's own list
        // view as child 0 of swipeRefreshLayout in fragment_list, and later calls return the same
        // views and only stop the refresh spinner.
        if (rootView == null) {
            View listView = super.onCreateView(inflater, container, savedInstanceState);
            rootView = inflater.inflate(R.layout.fragment_list, null, false);
            ViewGroup swipe = (ViewGroup) rootView.findViewById(R.id.swipeRefreshLayout);
            swipe.addView(listView, 0);
        } else {
            SwipeRefreshLayout swipe = (SwipeRefreshLayout) rootView.findViewById(R.id.swipeRefreshLayout);
            swipe.setRefreshing(false);
        }
        return rootView;
    }

    @Override
    public void onDestroy() {
        Bundle args = getArguments();
        args.getString("xmlName");
        // destroyed guards ViewUtils.onFormDestroyed so it runs once, even if onDestroy is reached
        // again.
        if(!destroyed){
            destroyed = true;
            ViewUtils.onFormDestroyed(this);
        }
        super.onDestroy();
    }

    @Override
    public void onDestroyView() {
        // onCreateView returns the same rootView again, and a view that still has a parent cannot
        // be added to a new one, so it is removed here. The refresh listener is also cleared so
        // the layout stops referencing this fragment.
        if(rootView !=null&&rootView.getParent()!=null){
            SwipeRefreshWrapper swipe = (SwipeRefreshWrapper) rootView.findViewById(R.id.swipeRefreshLayout);
            swipe.setOnRefreshListener(null);
            ViewGroup parent = ((ViewGroup) rootView.getParent());
            parent.removeView(rootView);
        }
        super.onDestroyView();
    }

    /**
     * Called when user press on row in list
     */
    @Override
    public void onListItemClick(ListView lv, View v, int position, long id) {
        // The cases are checked in order. The "clear" row returns a Clear result to the target
        // fragment, and header rows or the footer view do nothing. In pick mode the row id and
        // text are returned, and otherwise the onClick script runs. The tag matches the one set on
        // the clear row built in the onStart build callback.
        if ("With clear ability".equals(v.getTag())) {
            Bundle values = new Bundle();
            values.putBoolean("Clear", true);
            values.putString("Xml name of element", getArguments().getString("Xml name of element"));
            Intent intent = new Intent();
            intent.putExtra("Extras", values);
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            ((ScreenActivity) getActivity()).postMessageWithCode(0);
        } else if (position < headerCount || (form.lua_getListFooter() != null && form.lua_getListFooter().findView(form).equals(v))) {
            // header or footer item clicked
        } else if ("ACTION_PICK".equals(getArguments().getString("Action"))) {
            // Pick action
            Bundle values = new Bundle();
            values.putLong("_id", id);
            values.putString("Xml name of element", getArguments().getString("Xml name of element"));
            // get current cursor position value
            String path = getArguments().getString("Data source");
            if (path != null) {
                // A path that starts with a dot is relative to the form's current prefix. For
                // example, ".name" with currentPrefix "orders" gives "orders_name", while
                // "customer.name" gives "customer_name".
                String fieldPath = path.indexOf('.') == 0 ? form.currentPrefix + "_" + path.substring(1, path.length()) : path.replace('.', '_');
                String text = ((Cursor) getSettings().getItem(position)).getString(((Cursor) getSettings().getItem(position - headerCount)).getColumnIndexOrThrow(fieldPath));
                values.putString("Text of selected list item", text);
            }
            // putAll copies all fragment arguments into the result after _id and the text, so an
            // argument with one of those keys would replace them.
            values.putAll(getArguments());
            Intent intent = new Intent();
            intent.putExtra("Extras", values);
            getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
            ((ScreenActivity) getActivity()).postMessageWithCode(0);
        } else if (getDataSource().hasBinding("onClick")) {
            // Positions include header rows, so the data row is position - headerCount. For
            // example, with a list header plus the clear row, headerCount is 2 and position 5 maps
            // to row 3. The anchor view is set only when the clicked view is a ViewGroup.
            if (v instanceof ViewGroup) {
                form.setAnchorView(v);
                form.requestedIndex = position - headerCount;
            }
            form.moveToRow(position - headerCount);
            try {
                getDataSource().invokeScript(form.lua_getListItem(), "onClick", null, null, form);
            } catch (Exception e) {
                // Script errors are shown in the activity while one is attached, and only recorded
                // otherwise.
                if (getActivity() != null) {
                    ((ScreenActivity) getActivity()).showError(e);
                }else {
                    LaunchUtils.recordException(e);
                }
            }
        }
    }

    /** {@inheritDoc}
     * Does reload of form data and update of screen
     */
    @Override
    public void onLoadFinished(@NonNull Loader loader, Object rawData) {
        // The first completed load, while loadState is not FINISHED, attaches the views stored by
        // the build callback: toolbar, empty view, headers and footer, then the bottom and top
        // panels. Each field is cleared after use. Later loads only show the chrome again, after
        // onStart hid it. Every load then swaps in the cursor and refreshes the form.
        Cursor cursor = (Cursor) rawData;
        FragmentActivity activity = getActivity();
        LuaForm hlform = form;
        // A restoring fragment keeps its old cursor and view state; nothing is attached or
        // swapped.
        if(restoring){
            return;
        }
        View mainView = getView();
        mainView.findViewById(R.id.progressBar).setVisibility(View.GONE);
        final ListView listView = getListView();
        if (loadState != FormBuilder.LoadState.FINISHED) {
            // add a new action bar item to fragment
            if (actionBar != null) {
                mainView.findViewById(R.id.forActionBar).setVisibility(View.VISIBLE);
                ((ViewGroup) mainView.findViewById(R.id.forActionBar)).addView(actionBar);
                actionBarShown = true;
                // Each toolbar item's title is used as a control name for lookup. The item stays
                // visible unless the control's "visibility" text is GONE or INVISIBLE, and a
                // missing attribute counts as "" and so stays visible.
                for (int i = 0; i < actionBar.getMenu().size(); i++) {
                    AbstractElement element = hlform.lua_getControl(actionBar.getMenu().getItem(i).getTitle().toString());
                    String visibility = element.getAttribute("visibility") == null ? "" : element.getAttribute("visibility").getValue("#text");
                    if (!visibility.equals("GONE") && !visibility.equals("INVISIBLE")) {
                        actionBar.getMenu().getItem(i).setVisible(true);
                    } else {
                        actionBar.getMenu().getItem(i).setVisible(false);
                    }
                }
                actionBar = null;
            }
            if (emptyView != null) {
                if (listView.getParent() != null) {
                    // make scrollable, for signatures in empty list
                    if (mainView.findViewById(R.id.swipeRefreshLayout).isEnabled()) {
                        ScrollView scroll = new ScrollView(activity);
                        scroll.setLayoutParams(emptyView.getLayoutParams());
                        scroll.addView(emptyView);
                        scroll.setFillViewport(true);
                        emptyView = scroll;
                    }
                    ((ViewGroup) listView.getParent()).addView(emptyView);
                    getListView().setEmptyView(emptyView);
                }
                emptyView = null;
            }

            addHeadersAndFooters();

            // The list stays hidden while views are attached and the cursor is swapped; it is
            // shown again without animation at the end of this method.
            setListShownNoAnimation(false);
            getListView().setCacheColorHint(0);
            // Do not give visual feedback on list item click
            if (!showProgress) {
                // A transparent selector removes the pressed highlight when the list item is not
                // highlighted on click.
                getListView().setSelector(android.R.color.transparent);
            }

            // Add bottom panel
            addViewToGroup(bottomPanel, R.id.main, false);
            // The bottom panel was appended as the last child, and the top panel goes in at index
            // 1: the two positions setChromeVisible toggles. The fields are cleared so a later
            // load cannot add them twice.
            bottomPanel = null;
            // Add top panel
            addViewToGroup(topPanel, R.id.main, true);
            topPanel = null;
        } else {
            // onStart hides the chrome on a reload, and it becomes visible again here once data
            // has arrived.
            setChromeVisible(true);
        }

        // The cursor is swapped before the null check, so a failed load also empties the list.
        getSettings().swapCursor(cursor);
        if (cursor != null) {
            hlform.dataSource.setCursor(cursor, true);
            if (loadState != FormBuilder.LoadState.FINISHED) {
                MainParsingActivity parentActivityTemp = (MainParsingActivity) activity;
                LuaForm parentForm = form;
                // When the form has a parent form, the fragment made by form.createFragment() is
                // given the activity and this form, provided it is a FragmentProvider.
                if (parentForm.parentForm != null) {
                    Fragment parentFragment = parentForm.createFragment();
                    if (parentFragment instanceof FragmentProvider) {
                        FragmentProvider fp = (FragmentProvider) parentFragment;
                        fp.setupFragment(parentActivityTemp, form);
                    }
                }
                if (getDataSource().hasBinding("onLoad")) {
                    try {
                        getDataSource().invokeScript(this, "onLoad", null, null, hlform);
                    } catch (Exception e) {
                        parentActivityTemp.showError(e);
                    }
                }
                // Only on the first load is navigation reported finished and view-did-appear run
                // for top-level non-modal forms. onResume skipped it through firstStart.
                LaunchUtils.onNavigationFinished(form, FormBuilder.LoadState.FINISHED);
                if (!modal) {
                    LuaForm docform = form;
                    if (docform.parentForm == null) {
                        ViewUtils.runOnViewDidAppear(docform, null);
                    }
                }
            }
            // update screen controls values
            try {
                // The refresh runs after every load, not just the first, so screen controls always
                // reflect the new cursor.
                hlform.refresh(null, -1, true);
            } catch (Exception e) {
                if (activity != null) {
                    ((ScreenActivity) activity).showError(e);
                } else {
                    LaunchUtils.recordException(e);
                }
            }
        } else {
            // The loader returns null when the fragment, form or data source is missing, or when
            // the query fails. The error then names the form's xml name, or "undefined form".
            String name = form != null && form.lua_getXmlName() != null ? form.lua_getXmlName() : "undefined form";
            Exception throwed = new Exception("Cursor is null for " + name);
            if (activity != null) {
                ((ScreenActivity) activity).showError(throwed);
            } else {
                LaunchUtils.recordException(throwed);
            }
        }

        // The state becomes FINISHED even after a null cursor, so the next onStart takes the
        // reload branch instead of building the screen again. isUpdating, which the loader set to
        // true in the background, is cleared at the end.
        loadState = FormBuilder.LoadState.FINISHED;
        form.isLoaded = false;
        listView.setFastScrollEnabled(true);
        listView.setScrollingCacheEnabled(true);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        // Block over scrolling between top and bottom
        listView.setOverScrollMode(ListView.OVER_SCROLL_NEVER);
        setListShownNoAnimation(true);
        hlform.isUpdating = false;
    }

    @Override
    public void onLoaderReset(@NonNull Loader loader) {
        // The adapter stops referencing the cursor the loader is releasing.
        getSettings().swapCursor(null);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        try {
            // Each selection gets a new LuaEnvironment with fresh shared state. The method returns
            // true so the event counts as handled, even when the script throws.
            LuaEnvironment env = new LuaEnvironment();
            MenuBuilder.onItemSelected(item, env.createSharedState(), this.form, env);
        } catch (Exception e) {
            getMainActivity().showError(e);
        }
        return true;
    }

    /**
     * Stops observing data changes, clears per-item state and closes the form cursor
     */
    @Override
    public void onPause() {
        // Nothing runs for a null form or for a restoring non-modal fragment. Per-position enabled
        // flags are cleared, while enabledById entries remain. Observers are re-registered by the
        // loader only after onStart sets reloadPending again.
        super.onPause();
        if (form == null) {
            return;
        }
        if(restoring && !modal) {
            return;
        }
        if (!modal) {
            LuaForm docform = form;
            if (docform.parentForm == null) {
                // Only top-level non-modal forms run the cached variant of the view-did-appear
                // handling when paused.
                ViewUtils.runOnViewDidAppearCached(docform, null);
            }
        }
        if (null != getSettings()) {
            getSettings().unregisterObservers();
        }
        if (null != getSettings() && null != getSettings().enabledByPosition) {
            SparseArray<Boolean> enabledByPosition = getSettings().enabledByPosition;
            enabledByPosition.clear();
        }

        // After the form cursor is closed, a new load through onStart and dismiss is needed before
        // rows can be read again.
        form.closeCursor(false);
        ViewUtils.enabled = false;
        getMainActivity().setKeyboardVisible(false, false);
    }

    /** {@inheritDoc}
     * Script on pull for list screen */
    @Override
    public void onRefresh() {
        // A pull-down runs the onPullDown script of the form's refresh control when that control
        // exists and has the binding; the spinner state is not changed here.
        AbstractElement refreshControl = form.lua_getRefreshControl();
        if (refreshControl != null && refreshControl.getDataSource().hasBinding("onPullDown")) {
            try {
                refreshControl.getDataSource().invokeScript(refreshControl, "onPullDown", null, null, form);
            } catch (Exception e) {
                getMainActivity().showError(e);
            }
        }
    }

    /**
     * Reports the navigation state and runs the view-did-appear handling of the form
     */
    @Override
    public void onResume() {
        super.onResume();
        if (form == null) {
            return;
        }
        if (restoring && !modal) {
            return;
        }

        // Navigation state is reported on every resume, but the hint is shown only once loading
        // has finished.
        LaunchUtils.onNavigationFinished(form, loadState);
        if (loadState == FormBuilder.LoadState.FINISHED) {
            form.formHelper.showHint();
        }

        LuaForm hlform = form;
        if (null != hlform) {
            // The first resume after onStart creates a non-modal top-level form only clears
            // firstStart; later resumes run view-did-appear. A modal top-level form runs it once,
            // guarded by resumeHandled, and a form with a parent never runs it here.
            if (!modal && hlform.parentForm == null) {
                if(firstStart){
                    firstStart = false;
                }else{
                    ViewUtils.runOnViewDidAppear(hlform, null);
                }
            } else if (!resumeHandled && form.parentForm == null) {
                resumeHandled = true;
                ViewUtils.runOnViewDidAppear(hlform, null);
            }
        }
    }

    /**
     * {@inheritDoc}
     * Building list form, form initialization
     */
    @Override
    public void onStart() {
        // Work depends on loadState. NOT_STARTED creates the form for a non-modal fragment and
        // wires the list. Any unfinished state other than PENDING_LOADING starts a ScreenBuilder.
        // A FINISHED fragment that starts again reloads, hides the chrome and applies pending
        // picker results.
        super.onStart();
        if(restoring){
            return;
        }
        Exception throwed = null;
        if (loadState == FormBuilder.LoadState.NOT_STARTED) {
            // STARTED is set before the setup work. If that work throws, the state goes back to
            // NOT_STARTED so a later onStart retries, and this start stops after showing the
            // error.
            loadState = FormBuilder.LoadState.STARTED;
            try {
                if (!modal) {
                    firstStart = true;
                    form = ViewUtils.newFormForFragment(this);
                } else if (pendingSelection != -1) {
                    // Set the correct background for fragments creating in modal list
                    getListView().setBackgroundColor(pendingSelection);
                }

                getListView().setFastScrollEnabled(true);

                SwipeRefreshWrapper swipeRefreshLayout = (SwipeRefreshWrapper) getView().findViewById(R.id.swipeRefreshLayout);
                // Pull-to-refresh starts disabled even though this fragment is registered as its
                // listener below.
                swipeRefreshLayout.setEnabled(false);
                final ListView listView = getListView();
                listView.setFocusable(false);
                listView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
                    @Override
                    public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                        // A long press maps rows to data with the same headerCount offset as a
                        // click. The press is reported handled only when an onLongPress binding
                        // exists, and that script also receives the pressed view.
                        boolean res = false;
                        if (view instanceof ViewGroup) {
                            form.setAnchorView(view);
                            form.requestedIndex = position - headerCount;
                        }
                        form.moveToRow(position - headerCount);
                        if (getDataSource().hasBinding("onLongPress")) {
                            try {
                                getDataSource().invokeScript(form.lua_getListItem(), "onLongPress", view, null, form);
                            } catch (Exception e) {
                                if (getActivity() != null) {
                                    ((ScreenActivity) getActivity()).showError(e);
                                }else {
                                    LaunchUtils.recordException(e);
                                }
                            }
                            res = true;
                        }
                        return res;
                    }
                });
                swipeRefreshLayout.setScrollResolver(new SwipeRefreshWrapper.ScrollResolver() {
                    @Override
                    public boolean canScrollUp() {
                        // Reports whether the ListView itself can still scroll toward its top; a
                        // negative direction means upward.
                        return listView.canScrollVertically(-1);
                    }
                });
                swipeRefreshLayout.setOnRefreshListener(this);
            } catch (Exception e) {
                LaunchUtils.recordException(e);
                loadState = FormBuilder.LoadState.NOT_STARTED;
                getMainActivity().showError(e);
                return;
            }
        }
        Bundle args = getArguments();
        args.getString("xmlName");
        FragmentActivity activity = getActivity();
        // A null form only adds a diagnostic key with the modal flag and form name, "ND" when
        // there are no arguments, before the method goes on.
        if(form == null){
            StringBuilder message = new StringBuilder();
            message.append("isModal: ").append(modal).append("; form name: ")
                    .append(getArguments()!=null?getArguments().getString("xmlName"):"ND");
            LaunchUtils.logCustomKey("starting null form", message.toString());
        }
        form.isBusy = false;
        if (loadState != FormBuilder.LoadState.FINISHED) {
            // isLoaded stays true while the first load is pending; onLoadFinished sets it back to
            // false.
            form.isLoaded = true;
        }
        setListShownNoAnimation(false);
        ListFormFragment fragment = this;
        if (loadState != FormBuilder.LoadState.FINISHED) {
            // reloadPending makes the next background load register data observers again, after
            // onPause unregistered them.
            reloadPending = true;
            form.reloadFragment(true);
            // PENDING_LOADING means a build has already delivered its views, so no second
            // ScreenBuilder is started.
            if(loadState != FormBuilder.LoadState.PENDING_LOADING){
                ScreenBuilder builder = new ScreenBuilder(getArguments(), form, 0, modal, this, loadState != FormBuilder.LoadState.FINISHED) {
                    @Override
                    public void onBuildComplete(Message msg, Object context, final HashMap<String, Pair<AbstractTopLevelElement, View>> views) {
                        // The result is ignored when the context is null or the fragment is
                        // detached or destroyed. what 0 is a failed build: the name in msg.obj is
                        // recorded and a data-loading error dialog is shown. what 1 is success.
                        if (context != null) {
                            ListFormFragment fragment = (ListFormFragment) context;
                            if(!fragment.isDetached() && !fragment.destroyed){
                            	if (msg.what == 0) {
                            		String name = (String) msg.obj;
                                    if (fragment.getActivity() != null) {
                                    	Exception e = new Exception(name);
                                    	LaunchUtils.recordException(e);
                                        ErrorDialog dialog = ErrorDialog.newErrorWithDetails(Localizer.getResourceText(fragment.getActivity(), R.string.mobile_error),
                                                Localizer.getResourceText(fragment.getActivity(), R.string.mobile_error_title_data_loading_problem), null);
                                        ((ScreenActivity) fragment.getActivity()).showFragment(dialog);
                                    }
                            	} else if (msg.what == 1) {
	                                if (fragment.loadState != FormBuilder.LoadState.FINISHED) {
	                                    // Views are stored by the simple class name of their
	                                    // element type and attached later in onLoadFinished.
	                                    // PENDING_LOADING stops a repeated onStart from building
	                                    // again before that load completes.
	                                    fragment.loadState = FormBuilder.LoadState.PENDING_LOADING;
	                                    if (views.containsKey(HLActionBar.class.getSimpleName())) {
	                                        fragment.actionBar = (Toolbar) views.get(HLActionBar.class.getSimpleName()).second;
	                                    }
	                                    if (views.containsKey(HLTopPanel.class.getSimpleName())) {
	                                        fragment.topPanel = views.get(HLTopPanel.class.getSimpleName()).second;
	                                    }
	                                    if (views.containsKey(HLListHeader.class.getSimpleName())) {
	                                        fragment.headerViews = new ArrayList<View>(2);
	                                        View tableHeader = views.get(HLListHeader.class.getSimpleName()).second;
	                                        fragment.headerViews.add(tableHeader);
	                                        // The table header counts as one header row; the clear
	                                        // row below adds another, and click handlers subtract
	                                        // this count from positions.
	                                        fragment.headerCount = 1;
	                                    }
	                                    if (views.containsKey(HLListItem.class.getSimpleName())) {
	                                        fragment.itemContainer = (ViewGroup) views.get(HLListItem.class.getSimpleName()).second;
	                                        fragment.showProgress = ((HLListItem) views.get(HLListItem.class.getSimpleName()).first).isHighlightedOnClick();
	                                        // The "set empty" row is a header that returns a Clear
	                                        // result when clicked. Padding is 10dp converted with
	                                        // the display density: at density 2.0 it is round(10 *
	                                        // 2.0) = 20 px on each side.
	                                        if (fragment.getArguments().getBoolean("With clear ability", false)) {
	                                            FragmentActivity activity = fragment.getActivity();
	                                            Display display = ((WindowManager) FitApplication.appContext.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay();
	                                            DisplayMetrics outMetrics = new DisplayMetrics();
	                                            display.getMetrics(outMetrics);
	                                            int padding = Math.round(10 * outMetrics.density);
	                                            LinearLayout ll = new LinearLayout(activity);
	                                            LinearLayout.LayoutParams txtParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
	                                            TextView clearText = new TextView(activity);
	                                            clearText.setText(Localizer.getResourceText(activity, R.string.mobile_label_set_empty));
	                                            clearText.setLayoutParams(txtParams);
	                                            clearText.setGravity(Gravity.CENTER);
	                                            clearText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
	                                            clearText.setPadding(padding, padding, padding, padding);
	                                            AbsListView.LayoutParams p = new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	                                            ll.setLayoutParams(p);
	                                            ll.addView(clearText);
	                                            ll.setTag("With clear ability");
	                                            // Without a list header, the clear row becomes the
	                                            // only header, and headerCount goes from 0 to 1.
	                                            if (fragment.headerViews == null) {
	                                                fragment.headerViews = new ArrayList<View>(1);
	                                            }
	                                            fragment.headerViews.add(ll);
	                                            fragment.headerCount++;
	                                        }
	                                    }
	                                    if (views.containsKey(HLListFooter.class.getSimpleName())) {
	                                        fragment.footerView = views.get(HLListFooter.class.getSimpleName()).second;
	                                    }
	                                    if (views.containsKey(HLEmptyListContent.class.getSimpleName())) {
	                                        fragment.emptyView = views.get(HLEmptyListContent.class.getSimpleName()).second;
	                                    }
	                                    if (views.containsKey(HLBottomPanel.class.getSimpleName())) {
	                                        fragment.bottomPanel = views.get(HLBottomPanel.class.getSimpleName()).second;
	                                    }
	                                    // An adapter is created only when a list item template was
	                                    // built; the template container is handed to it and the
	                                    // field cleared.
	                                    if (fragment.itemContainer != null) {
	                                        fragment.setListAdapter(new CachedElementListAdapter(fragment.form, fragment.itemContainer, false));
	                                        fragment.itemContainer = null;
	                                    }
	                                }
	                                if (!fragment.getDataSource().hasBinding("onCreateOptionsMenu")) {
	                                    fragment.setHasOptionsMenu(false);
	                                }
	                                // Restarting the loader leads to onLoadFinished, which
	                                // attaches the views stored above.
	                                fragment.dismiss();
                            	}
                            }
                        }
                    }
                };
                builder.startBuild();
                }
        } else {
            reloadPending = true;
            form.reloadFragment(true);
            fragment.dismiss();
            // The chrome stays hidden until onLoadFinished calls setChromeVisible(true) after this
            // reload.
            setChromeVisible(false);
            try {
                boolean found = false;
                // A pending combo box takes precedence and clears both pending fields; the address
                // field is applied only when no combo box was pending. A failure is recorded and
                // shown in a technical-problem dialog.
                if(pendingComboBox!=null){
                    pendingComboBox.applyPendingSelection(this.form);
                    pendingComboBox = null;
                    pendingLocField = null;
                    found = true;
                }
                if(!found && pendingLocField != null){
                    pendingLocField.applySelectedText(form);
                    pendingComboBox = null;
                    pendingLocField = null;
                }
            } catch (Exception e) {
                LaunchUtils.recordException(e);
                throwed = e;
                ErrorDialog dialog = ErrorDialog.newError(Localizer.getResourceText(getActivity(), R.string.mobile_error_title_technical_problem), null);
                ((ScreenActivity) activity).showFragment(dialog);
                throwed.getMessage();
            }
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public boolean isItemSelected() {
        int ri = form.requestedIndex;
        // A row is selected only when the requested row is also the selected one; -1 means no row.
        boolean selected = ri != -1 && ri == selectedPosition;
        return selected;
    }

    /**
     * Runs the form's query on the loader thread and returns null, after logging a key, when the
     * fragment, its form or the form's data source is missing.
     */
    public static class FormCursorLoader extends CursorLoader {

        public ListFormFragment fragment;

        public FormCursorLoader(Context context, ListFormFragment fragment) {
            super(context);
            this.fragment = fragment;
        }

        @Override
        public Cursor loadInBackground() {
            if (this.fragment == null) {
                LaunchUtils.logCustomKey("loadInBackground", "fragment is null");
                return null;
            }
            LuaForm hlform = this.fragment.form;
            if (hlform == null) {
                LaunchUtils.logCustomKey("loadInBackground", "hlform is null");
                return null;
            }
            if (hlform.dataSource == null) {
                LaunchUtils.logCustomKey("loadInBackground", "dataset is null");
                return null;
            }
            Cursor retVal = null;
            try {
                // isUpdating stays true until onLoadFinished clears it. On failure it is cleared
                // in the catch block instead.
                hlform.isUpdating = true;
                retVal = hlform.queryCursor(true, this.fragment.filterValue, false);
                this.fragment.form.lua_getXmlName();
                // For a SQLite-backed cursor, calling getCount runs the query here on the loader
                // thread instead of later on the main thread.
                retVal.getCount();
                // Observers are registered only once per reloadPending, which is cleared right
                // away. They watch the data source's root name and, when a selected root exists,
                // its table name; otherwise the filter table is null.
                if (this.fragment.reloadPending) {
                    this.fragment.reloadPending = false;
                    this.fragment.form.lua_getXmlName();
                    this.fragment.form.dataSource.getRootName();
                    ObservingCursorAdapter adapter = this.fragment.getSettings();
                    String baseName = this.fragment.form.dataSource.getRootName();
                    EntityNode r = this.fragment.form.dataSource.findSelectedRoot();
                    String filterTable = r != null ? r.tableName : null;
                    adapter.registerObservers(baseName, filterTable);
                }
                return retVal;
            } catch (Exception e) {
                // On failure, a cursor that was already obtained is closed and null is returned,
                // so onLoadFinished reports a null cursor for this form.
                this.fragment.form.isUpdating = false;
                if (retVal != null) {
                    retVal.close();
                }
                if (e.getMessage() != null) {
                    e.getMessage();
                }
                LaunchUtils.recordException(e);
                return null;
            }
        }

    }
}
