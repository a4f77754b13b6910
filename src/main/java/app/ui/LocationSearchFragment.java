/*
 * Shows a type-ahead list of locations from the local LOCATIONS table and hands the picked row to
 * the target fragment. Text typed in the editFilter field reaches search through
 * SearchTextWatcher, and search restarts a loader whose background task runs queryLocations.
 * onLoadFinished then swaps the new cursor into the adapter and searches again if the text changed
 * while the load ran. The loading flag keeps loads from overlapping. onResume rebuilds the
 * toolbar, listeners and adapter each time the fragment returns, and onPause and onStop undo the
 * observer registration and release the database.
 */
package app.ui;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.ListFragment;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.Loader;

import com.zalvalix.fit.R;
import com.zalvalix.fit.ui.MainParsingActivity;

import app.config.AbstractCursorLoader;
import app.config.Localizer;
import app.config.PrefsStore;
import app.config.QueryResult;
import app.database.LocationsDatabase;
import app.grid.LocationCursorAdapter;
import app.grid.ObservingCursorAdapter;
import app.util.LaunchUtils;

public class LocationSearchFragment extends ListFragment implements LoaderManager.LoaderCallbacks<QueryResult> {

    /**
     * Newest search text from the field, or null when the field is empty. It can change while a
     * load is running.
     */
    public String query = null;

    /**
     * Text the running or most recent query used. It is copied from query at the start of
     * queryLocations so that onLoadFinished can detect text typed during the load.
     */
    public String lastQuery = null;

    /**
     * Set from the fragment arguments in onCreateView; it selects the ports-only query and toolbar
     * title.
     */
    public boolean portsOnly = false;

    /**
     * True from the moment search starts a load until onLoadFinished, so at most one load runs at
     * a time.
     */
    public boolean loading = false;

    /**
     * Makes the adapter's observers register only on the first load after each onResume, which
     * sets this back to true along with a new adapter.
     */
    public boolean firstLoad = true;

    /**
     * Kept across view recreation so that the inflated layout and the list inside it are reused.
     */
    public View rootView = null;

    private SearchTextWatcher searchTextWatcher = null;

    /**
     * Always records the text; when a load is already running, the new text waits until
     * onLoadFinished compares it with lastQuery and calls here again.
     */
    public final void search(String query) {
        this.query = query;
        if (!loading && !getActivity().isFinishing()) {
            loading = true;
            // The progress bar replaces the clear button only for non-empty text; an empty or null
            // search reloads without it.
            if (!(this.query == null || this.query.length() < 1)) {
                getActivity().findViewById(R.id.buttonClear).setVisibility(View.GONE);
                getActivity().findViewById(R.id.progressBar).setVisibility(View.VISIBLE);
            }
            LoaderManager.getInstance(this).restartLoader(LOADER_ID, null, this);
        }
    }

    @NonNull
    @Override
    public Loader<QueryResult> onCreateLoader(int id, Bundle args) {
        return new AbstractCursorLoader(getActivity()) {
            @Override
            public QueryResult loadInBackground() {
                try {
                    // Runs on the loader's background thread; a query failure is returned as a
                    // QueryResult carrying the exception instead of being thrown, and
                    // onLoadFinished shows it.
                    QueryResult parsed = new QueryResult(queryLocations(), null, "LOCATIONS");
                    if (firstLoad) {
                        firstLoad = false;
                        ((ObservingCursorAdapter) getListAdapter()).registerObservers("LOCATIONS", "LOCATIONS");
                    }
                    return parsed;
                } catch (final Exception e) {
                    return new QueryResult(null, e, null);
                }
            }
        };
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The list view built by ListFragment is created only once and placed first in
        // listContainer of the custom layout; later calls return the same rootView.
        if (rootView == null) {
            View list = super.onCreateView(inflater, container, savedInstanceState);
            rootView = inflater.inflate(R.layout.fragment_list_locations, null, false);

            ViewGroup listContainer = rootView.findViewById(R.id.listContainer);
            listContainer.addView(list, 0);
        }

        Bundle arguments = getArguments();
        if (arguments != null) {
            portsOnly = arguments.getBoolean("Boolean flag indicates should we show ports only as result of LocTypeAhead search");
        }

        return rootView;
    }

    @Override
    public void onDestroyView() {
        // The cached rootView is detached from its old parent so that the next onCreateView can
        // attach it to a new container without the view already having a parent.
        if (rootView != null && rootView.getParent() != null) {
            ((ViewGroup) rootView.getParent()).removeView(rootView);
        }
        super.onDestroyView();
    }

    @Override
    public void onListItemClick(ListView list, View v, int pos, long id) {
        super.onListItemClick(list, v, pos, id);
        Bundle extras = new Bundle();
        // The adapter item at the clicked position is the cursor moved to that row, so the column
        // reads below come from the selected location.
        Cursor item = (Cursor) getListAdapter().getItem(pos);
        String stdLocationCode = item.getString(item.getColumnIndexOrThrow("LOCATION_BUSINESSLOCODE"));

        String locationCountryAbbrev = item.getString(item.getColumnIndexOrThrow("LOCATION_COUNTRYABBREV"));
        String portType = item.getString(item.getColumnIndexOrThrow("LOCATION_PORTTYPE"));
        // The shown text is the name with the location code in brackets, or with the country
        // abbreviation when the code is empty. For example, a name HAMBURG with code DEHAM gives
        // "HAMBURG (DEHAM)", and an empty code with country DE gives "HAMBURG (DE)".
        if (TextUtils.isEmpty(stdLocationCode)) {
            extras.putString("Text of selected list item", item.getString(item.getColumnIndexOrThrow("LOCATION_BUSINESSLOCATIONNAME")) + " (" + locationCountryAbbrev + ")");
        } else {
            extras.putString("Text of selected list item", item.getString(item.getColumnIndexOrThrow("LOCATION_BUSINESSLOCATIONNAME")) + " (" + stdLocationCode + ")");
        }
        extras.putString("Text value of the selected Standard Location Code", item.getString(item.getColumnIndexOrThrow("STANDARDLOCATION_BUSINESSLOCODE")));
        extras.putString("Text value of the selected Location Code", stdLocationCode);
        extras.putString("Text value of the selected Country Abbreviation", locationCountryAbbrev);
        extras.putString("Text value of the Postal Code", item.getString(item.getColumnIndexOrThrow("LOCATION_BUSINESSPOSTALCODE")));
        // Any port type other than S, in any letter case, is reported as NS.
        extras.putString("Text value of the Port Type", portType.equalsIgnoreCase("S") ? "S" : "NS");
        // The caller's arguments are copied in last, so an argument with the same key as a value
        // set above replaces that value.
        extras.putAll(getArguments());

        Intent intent = new Intent();
        intent.putExtra("Extras", extras);

        // The result is delivered straight to the target fragment's onActivityResult with
        // RESULT_OK and the request code it registered; the activity message is posted afterwards.
        getTargetFragment().onActivityResult(getTargetRequestCode(), Activity.RESULT_OK, intent);
        ((ScreenActivity) getActivity()).postMessageWithCode(0);

    }

    /**
     * Returns null when the database cannot be opened; onLoadFinished then leaves the current
     * adapter cursor in place. Otherwise the SQL is chosen by portsOnly and by whether any text
     * was typed.
     */
    private Cursor queryLocations() {
        lastQuery = query;
        String[] selectionArgs = null;
        String queryString = null;
        Cursor cursor = null;
        SQLiteDatabase db = LocationsDatabase.open(true);
        if (db != null) {
            if (portsOnly) {
                if (lastQuery != null) {
                    // Prefix match with LIKE, which SQLite compares without regard to ASCII letter
                    // case. The four placeholders bind in order: two to the CASE that ranks name
                    // matches (0) above code matches (1), and two to the WHERE clause.
                    String searchPattern = lastQuery + "%";
                    selectionArgs = new String[]{searchPattern, searchPattern, searchPattern, searchPattern};
                    queryString = "SELECT _id, LOCATION_BUSINESSLOCATIONNAME, LOCATION_BUSINESSLOCODE,"
                            + "LOCATION_BUSINESSPOSTALCODE, STANDARDLOCATION_BUSINESSLOCODE, LOCATION_COUNTRYABBREV, LOCATION_PORTTYPE,"
                            + "CASE WHEN LOCATION_BUSINESSLOCATIONNAME LIKE ? THEN 0 WHEN LOCATION_BUSINESSLOCODE LIKE ? THEN 1 END SORT FROM LOCATIONS" +
                            " WHERE (LOCATION_BUSINESSLOCATIONNAME LIKE ? OR LOCATION_BUSINESSLOCODE LIKE ?) AND LOCATION_PORTTYPE='S' "
                            + "ORDER BY SORT ASC, LOCATION_BUSINESSLOCATIONNAME ASC, LOCATION_BUSINESSLOCODE ASC";
                } else {
                    // With no text, all ports are listed in name and code order; an empty string
                    // instead reaches the branch above as the pattern "%", which also matches
                    // every row.
                    queryString = "SELECT _id, LOCATION_BUSINESSLOCATIONNAME, LOCATION_BUSINESSLOCODE, LOCATION_BUSINESSPOSTALCODE,"
                            + " STANDARDLOCATION_BUSINESSLOCODE, LOCATION_COUNTRYABBREV, LOCATION_PORTTYPE FROM LOCATIONS"
                            + " WHERE LOCATION_PORTTYPE='S' ORDER BY LOCATION_BUSINESSLOCATIONNAME "
                            + "ASC, LOCATION_BUSINESSLOCODE ASC";
                }
                cursor = db.rawQuery(queryString, selectionArgs);
            } else {
                if (lastQuery != null && lastQuery.length() >= 1) {
                    // The prefix is upper-cased and turned into a half-open range [up, nextUp).
                    // For example, "ham" gives HAM and HAN, which matches names or codes such as
                    // HAMBURG but not HAN itself.
                    String up = lastQuery.toUpperCase();
                    String nextUp;
                    char[] chars = up.toCharArray();
                    // Upper bound of the prefix range: the last character incremented
                    if (chars[chars.length - 1] == '!') {
                        // A trailing '!' is raised by two, so the upper bound ends in '#' instead
                        // of '"'.
                        chars[chars.length - 1] += 2;
                    } else {
                        chars[chars.length - 1] += 1;
                    }

                    nextUp = new String(chars);
                    // Each branch of the UNION tags its rows with a SORT value that ranks the kind
                    // of match: tens for port type and sub-location group, units for a name match
                    // (0) or a code match (1). The final ORDER BY and LIMIT apply to the whole
                    // union, so at most 50 rows are returned, best-ranked groups first and then by
                    // name.
                    queryString =
                            "SELECT DISTINCT T._id,T.LOCATION_BUSINESSLOCATIONNAME,T.LOCATION_BUSINESSLOCODE,T.LOCATION_BUSINESSPOSTALCODE," +
                            "T.STANDARDLOCATION_BUSINESSLOCODE,T.LOCATION_COUNTRYABBREV,T.LOCATION_PORTTYPE,00 AS \"SORT\" FROM LOCATIONS T WHERE " +
                            "location_businessLocationName  >= ?1 AND location_businessLocationName < ?2 AND location_businessLocode<>\'\'" +
                            " AND location_portType='S' AND stdSubLocation_string10='STD' " +
                            "UNION " +
                            "SELECT DISTINCT T._id,T.LOCATION_BUSINESSLOCATIONNAME,T.LOCATION_BUSINESSLOCODE,T.LOCATION_BUSINESSPOSTALCODE," +
                            "T.STANDARDLOCATION_BUSINESSLOCODE,T.LOCATION_COUNTRYABBREV,T.LOCATION_PORTTYPE,01 AS \"SORT\" FROM LOCATIONS T WHERE " +
                            "location_businessLocode  >= ?1 AND location_businessLocode < ?2 AND location_businessLocode<>\'\'" +
                            " AND location_portType='S' AND stdSubLocation_string10='STD' " +
                            "UNION " +
                            "SELECT DISTINCT T._id,T.LOCATION_BUSINESSLOCATIONNAME,T.LOCATION_BUSINESSLOCODE,T.LOCATION_BUSINESSPOSTALCODE," +
                            "T.STANDARDLOCATION_BUSINESSLOCODE,T.LOCATION_COUNTRYABBREV,T.LOCATION_PORTTYPE,10 AS \"SORT\" FROM LOCATIONS T WHERE " +
                            "location_businessLocationName  >= ?1 AND location_businessLocationName < ?2 AND location_businessLocode<>\'\'" +
                            " AND location_portType<>'S' AND stdSubLocation_string10='STD' " +
                            "UNION " +
                            "SELECT DISTINCT T._id,T.LOCATION_BUSINESSLOCATIONNAME,T.LOCATION_BUSINESSLOCODE,T.LOCATION_BUSINESSPOSTALCODE," +
                            "T.STANDARDLOCATION_BUSINESSLOCODE,T.LOCATION_COUNTRYABBREV,T.LOCATION_PORTTYPE,11 AS \"SORT\" FROM LOCATIONS T WHERE " +
                            "location_businessLocode  >= ?1 AND location_businessLocode < ?2 AND location_businessLocode<>\'\'" +
                            " AND location_portType<>'S' AND stdSubLocation_string10='STD' " +
                            "UNION " +
                            "SELECT DISTINCT T._id,T.LOCATION_BUSINESSLOCATIONNAME,T.LOCATION_BUSINESSLOCODE,T.LOCATION_BUSINESSPOSTALCODE," +
                            "T.STANDARDLOCATION_BUSINESSLOCODE,T.LOCATION_COUNTRYABBREV,T.LOCATION_PORTTYPE,20 AS \"SORT\" FROM LOCATIONS T WHERE " +
                            "location_businessLocationName  >= ?1 AND location_businessLocationName < ?2 AND location_businessLocode<>\'\'" +
                            " AND location_portType='S' AND stdSubLocation_string10='SUB'" +
                            "UNION " +
                            "SELECT DISTINCT T._id,T.LOCATION_BUSINESSLOCATIONNAME,T.LOCATION_BUSINESSLOCODE,T.LOCATION_BUSINESSPOSTALCODE," +
                            "T.STANDARDLOCATION_BUSINESSLOCODE,T.LOCATION_COUNTRYABBREV,T.LOCATION_PORTTYPE,21 AS \"SORT\" FROM LOCATIONS T WHERE " +
                            "location_businessLocode  >= ?1 AND location_businessLocode < ?2 AND location_businessLocode<>\'\'" +
                            " AND location_portType='S' AND stdSubLocation_string10='SUB' " +
                            "UNION " +
                            "SELECT DISTINCT T._id,T.LOCATION_BUSINESSLOCATIONNAME,T.LOCATION_BUSINESSLOCODE,T.LOCATION_BUSINESSPOSTALCODE," +
                            "T.STANDARDLOCATION_BUSINESSLOCODE,T.LOCATION_COUNTRYABBREV,T.LOCATION_PORTTYPE,30 AS \"SORT\" FROM LOCATIONS T WHERE " +
                            "location_businessLocationName  >= ?1 AND location_businessLocationName < ?2 AND location_businessLocode<>\'\'" +
                            " AND stdSubLocation_string10='SUB' " +
                            "UNION " +
                            "SELECT DISTINCT T._id,T.LOCATION_BUSINESSLOCATIONNAME,T.LOCATION_BUSINESSLOCODE,T.LOCATION_BUSINESSPOSTALCODE," +
                            "T.STANDARDLOCATION_BUSINESSLOCODE,T.LOCATION_COUNTRYABBREV,T.LOCATION_PORTTYPE,31 AS \"SORT\" FROM LOCATIONS T WHERE " +
                            "location_businessLocode  >= ?1 AND location_businessLocode < ?2 AND location_businessLocode<>\'\'" +
                            " AND stdSubLocation_string10='SUB' " +
                            "UNION " +
                            "SELECT DISTINCT T._id,T.LOCATION_BUSINESSLOCATIONNAME,T.LOCATION_BUSINESSLOCODE,T.LOCATION_BUSINESSPOSTALCODE," +
                            "T.STANDARDLOCATION_BUSINESSLOCODE,T.LOCATION_COUNTRYABBREV,T.LOCATION_PORTTYPE,40 AS \"SORT\" FROM LOCATIONS T WHERE " +
                            "location_businessLocationName  >= ?1 AND location_businessLocationName < ?2 AND location_businessLocode=\'\'" +
                            " AND stdSubLocation_string10='SUB' " +
                            "UNION " +
                            "SELECT DISTINCT T._id,T.LOCATION_BUSINESSLOCATIONNAME,T.LOCATION_BUSINESSLOCODE,T.LOCATION_BUSINESSPOSTALCODE," +
                            "T.STANDARDLOCATION_BUSINESSLOCODE,T.LOCATION_COUNTRYABBREV,T.LOCATION_PORTTYPE,41 AS \"SORT\" FROM LOCATIONS T WHERE " +
                            "location_businessLocode  >= ?1 AND location_businessLocode < ?2 AND location_businessLocode=\'\'" +
                            " AND stdSubLocation_string10='SUB' " +
                            "ORDER BY SORT ASC ," +
                            "location_businessLocationName ASC " + "LIMIT 50";
                    // Wrapping the union as a subquery named LOCATIONS gives the adapter one plain
                    // result set with the same columns the other branches return.
                    queryString = "SELECT * FROM (" + queryString + ") as LOCATIONS";
                    // The same two values are reused by every ?1 and ?2 placeholder in the union.
                    selectionArgs = new String[]{up, nextUp};
                    cursor = db.rawQuery(queryString, selectionArgs);
                } else {
                    // An empty search still returns a cursor with the table's columns but no rows,
                    // so the list is emptied instead of showing stale results.
                    queryString = "select * from LOCATIONS where 1 <> 1";
                    cursor = db.rawQuery(queryString, null);
                }
            }
        }
        return cursor;
    }

    @Override
    public void onLoadFinished(@NonNull Loader<QueryResult> loader, QueryResult result) {
        // A missing cursor without an error leaves the current list unchanged. An error is shown
        // through the activity while the fragment is attached, and otherwise only recorded.
        if (result == null || result.cursor == null) {
            if (result != null && result.error != null) {
                if (getActivity() != null) {
                    ((ScreenActivity) getActivity()).showError(result.error);
                } else {
                    LaunchUtils.recordException(result.error);
                }
            }
        } else {
            ((LocationCursorAdapter) getListAdapter()).swapCursor(result.cursor);
        }

        // The list view settings are applied again after every load; setListShown then replaces
        // the progress state that onResume turned on.
        ListView listView = getListView();
        listView.setFastScrollEnabled(true);
        listView.setScrollingCacheEnabled(true);
        listView.setDivider(null);
        listView.setDividerHeight(0);
        listView.setFooterDividersEnabled(false);
        listView.setHeaderDividersEnabled(false);
        listView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        setListShown(true);

        // Cleared before the re-search check below, because search starts nothing while this flag
        // is still set.
        loading = false;
        getActivity().findViewById(R.id.progressBar).setVisibility(View.GONE);
        // The clear button returns only when there is text; for empty text it keeps whatever
        // visibility SearchTextWatcher gave it.
        if (query != null && !"".equals(query)) {
            getActivity().findViewById(R.id.buttonClear).setVisibility(View.VISIBLE);
        }
        if (query != null && lastQuery != null && !lastQuery.equals(query)) { //if the query changed while loading, search again
            search(query);
        }

    }

    @Override
    public void onLoaderReset(Loader<QueryResult> loader) {
        // This is called when the last Cursor provided to onLoadFinished()
        // above is about to be closed. We need to make sure we are no
        // longer using it.
        ((LocationCursorAdapter) getListAdapter()).swapCursor(null);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Observers registered on the first load are removed while the fragment is paused;
        // onResume installs a new adapter and sets firstLoad so they are registered again.
        if (getListAdapter() != null) {
            ((ObservingCursorAdapter) getListAdapter()).unregisterObservers();
        }
        ((MainParsingActivity) getActivity()).setKeyboardVisible(false, false);
    }

    @Override
    public void onResume() {
        super.onResume();
        Activity activity = getActivity();
        String pendingWorkUrl = LaunchUtils.getLaunchUrl(activity);
        Pair<String, String> urlWithHandler = PrefsStore.getLaunchWithUrl(activity);

        // When both a launch URL and a stored URL with handler are present, the screen is left at
        // once instead of being set up.
        if (pendingWorkUrl != null && urlWithHandler != null) {
            activity.onBackPressed();
        } else {
            setListShown(false);
            Toolbar myToolbar = getView().findViewById(R.id.my_toolbar);
            // The title depends on portsOnly, which onCreateView has already read from the
            // arguments.
            myToolbar.setTitle(portsOnly ? Localizer.getResourceText(getActivity(), R.string.mobile_title_loc_type_ahead_ports) : Localizer.getResourceText(getActivity(), R.string.mobile_title_loc_type_ahead));
            myToolbar.setTitleTextColor(getResources().getColor(android.R.color.white));
            myToolbar.setNavigationIcon(R.drawable.ic_ab_back);

            myToolbar.setNavigationOnClickListener(new BackClickListener(this));

            Bundle arguments = getArguments();
            String hint = arguments.getString("Text value for the hint of LocTypeAhead screen search stripe");

            TextView hintText = getView().findViewById(R.id.hintText);
            hintText.setHint(hint);
            TextView hintStripe = getView().findViewById(R.id.editFilter);
            // The input filter is set again on every resume, and the previous watcher is removed
            // first, because otherwise each resume would add another watcher and every keystroke
            // would start several searches.
            hintStripe.setFilters(new InputFilter[]{QuoteStripFilter.INSTANCE});
            if (searchTextWatcher != null) {
                hintStripe.removeTextChangedListener(searchTextWatcher);
            }
            SearchTextWatcher listener = new SearchTextWatcher(this);
            searchTextWatcher = listener;
            hintStripe.addTextChangedListener(listener);
            hintStripe.requestFocus();

            // The keyboard is requested for the focused search field so that typing can start
            // without a tap.
            InputMethodManager imm = (InputMethodManager) getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.showSoftInput(hintStripe, InputMethodManager.SHOW_IMPLICIT);
            View buttonClear = getView().findViewById(R.id.buttonClear);
            buttonClear.setOnClickListener(new ClearClickListener(this, hintStripe));

            // A new adapter on each resume, together with firstLoad set to true, makes the next
            // load register its observers on this adapter.
            setListAdapter(new LocationCursorAdapter(activity));
            firstLoad = true;

            // Reloads with the current query, which keeps any text already typed before the pause.
            LoaderManager.getInstance(this).restartLoader(LOADER_ID, null, this);
        }
    }

    @Override
    public void onStop() {
        super.onStop();
        // Releases the database that queryLocations opens with the same flag.
        LocationsDatabase.release(true);
    }


    /**
     * Single loader id used by both search and onResume, so restartLoader replaces the running
     * load instead of adding another one.
     */
    public static final int LOADER_ID = 0;
}
