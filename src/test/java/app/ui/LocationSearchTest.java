/*
 * Drives the bundled Locations screen under Robolectric. Each test starts the app, taps one of the
 * screen's two type-ahead fields and works with the LocationSearchFragment that opens. openSearch
 * finds the field by walking the visible views and returns the resumed search fragment. type sets
 * the filter text, then reads each adapter row's name and code columns into "NAME CODE" strings
 * that the tests compare. The tests check the order of results, which rows the ports-only field
 * leaves out, the pick written back into the field, and what a partial append puts into the
 * filter.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.database.Cursor;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.zalvalix.fit.R;
import com.zalvalix.fit.ui.MainParsingActivity;

import app.database.LocationsDatabase;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import testing.AppDriver;

/** A location type-ahead field on a bundled screen searches locations.db and takes the picked location. */
@RunWith(RobolectricTestRunner.class)
public class LocationSearchTest {

    /** locations.db's shared connection starts closed, as in a new process. */
    @Before
    public void newProcess() {
        // Robolectric runs every test in one JVM, so these statics keep whatever the previous test
        // left unless all three are cleared together here.
        LocationsDatabase.database = null;
        LocationsDatabase.inUse = false;
        LocationsDatabase.openCount = 0;
    }

    @Test
    public void aTypedPrefixFindsABundledLocationAndPicksItIntoTheField() throws Exception {
        MainParsingActivity main = openLocationsScreen();

        LocationSearchFragment search = openSearch(main, "locationField");
        // Typing "ham" lists exactly these two rows, in this order, and nothing else.
        assertEquals(Arrays.asList("HAMBURG DEHAM", "HAMBURG ALTENWERDER "), type(search, "ham"));
        // Clicks the first row, position 0, without a row view; after the pause the search screen
        // has handed the pick back to the Locations screen.
        search.getListView().performItemClick(null, 0, 0);
        AppDriver.idle(1500);

        // The pick comes back into the field as "NAME (CODE)", not in the "NAME CODE" form built
        // by type(). The screen's texts serve as the failure message.
        assertNotNull(AppDriver.texts(main), AppDriver.find(main, EditText.class, "HAMBURG (DEHAM)"));
        // Show prints the picked location's details joined by " | "; the asserted line fixes both
        // their order and their values.
        AppDriver.find(main, Button.class, "Show").performClick();
        AppDriver.idle(500);
        assertNotNull(AppDriver.texts(main),
                AppDriver.find(main, TextView.class, "HAMBURG (DEHAM) | DEHAM | DEHAM | DE | 20457 | port"));
    }

    @Test
    public void codesRankAfterNamesAndThePortsOnlyFieldLeavesInlandPlacesOut() throws Exception {
        MainParsingActivity main = openLocationsScreen();

        LocationSearchFragment search = openSearch(main, "locationField");
        // Standard ports by code, then sub-locations by code; an inland standard location still shows.
        // (A sub-location port comes twice: once as a port, once as a sub-location of any type.)
        assertEquals(Arrays.asList("NEW YORK USNYC", "NEWARK USNWK"), type(search, "usn").subList(0, 2));
        // In the general field only Munich matches "mun", so the same prefix can then test the
        // ports-only field.
        assertEquals(Arrays.asList("MUNICH DEMUC"), type(search, "mun"));
        // Going back returns to the Locations screen, so the second field can be tapped.
        main.onBackPressed();
        AppDriver.idle(1000);

        LocationSearchFragment ports = openSearch(main, "portField");
        // The ports-only field finds nothing for "mun", because the only match is an inland place.
        assertEquals(new ArrayList<String>(), type(ports, "mun"));
        // A one-letter prefix gives the whole list of three ports, in this order.
        assertEquals(Arrays.asList("NEW YORK USNYC", "NEWARK USNWK", "ROTTERDAM NLRTM"), type(ports, "n"));
    }

    @Test
    public void textInsertedFromPartOfALongerTextAddsOnlyThatPart() throws Exception {
        MainParsingActivity main = openLocationsScreen();

        LocationSearchFragment search = openSearch(main, "locationField");
        EditText filter = search.getView().findViewById(R.id.editFilter);
        // append(text, start, end) inserts characters 1 to 3 of "xhamx", so the filter must hold
        // "ham" and no more.
        filter.append("xhamx", 1, 4);
        assertEquals("ham", filter.getText().toString());
    }

    /**
     * Starts the app and opens the Locations screen from the home screen's Locations button.
     */
    private static MainParsingActivity openLocationsScreen() throws InterruptedException {
        MainParsingActivity main = AppDriver.start();
        AppDriver.find(main, Button.class, "Locations").performClick();
        AppDriver.idle(1500);
        return main;
    }

    /** Taps the named type-ahead field of the current screen and returns the search screen it opens. */
    private static LocationSearchFragment openSearch(MainParsingActivity main, String field) throws InterruptedException {
        // The screen's two fields, in the order of locations.xml: locationField, portField.
        List<EditText> fields = new ArrayList<>();
        // The walk starts at the window's decor view and skips views that are not visible, so both
        // fields must be shown for the count check to pass.
        collect(main.getWindow().getDecorView(), fields);
        // Exactly two fields are expected. Any other count fails here, with the screen's texts as
        // the message, before the index below could pick the wrong field.
        assertEquals(AppDriver.texts(main), 2, fields.size());
        // Any name other than "locationField" selects the second field, which is the ports-only
        // one.
        fields.get("locationField".equals(field) ? 0 : 1).performClick();
        AppDriver.idle(1500);
        // Only a resumed LocationSearchFragment is taken as the search screen that is now on top.
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof LocationSearchFragment && f.isResumed()) {
                return (LocationSearchFragment) f;
            }
        }
        // Fails with the screen's texts when no resumed search fragment is found after the tap.
        throw new AssertionError("no search screen: " + AppDriver.texts(main));
    }

    /**
     * Depth-first walk in child order, so fields are added in layout order. An EditText's own
     * children are not searched, and a view that is not VISIBLE hides its whole subtree.
     */
    private static void collect(View v, List<EditText> out) {
        if (v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof EditText) {
            out.add((EditText) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** Types text into the search stripe and returns the listed rows as "NAME CODE". */
    private static List<String> type(LocationSearchFragment search, String text) throws InterruptedException {
        ((EditText) search.getView().findViewById(R.id.editFilter)).setText(text);
        // The filtered rows are read from the adapter only after this pause.
        AppDriver.idle(1000);
        List<String> rows = new ArrayList<>();
        ListAdapter adapter = search.getListAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            // The adapter's items are Cursors, so each row is read by column name.
            // getColumnIndexOrThrow fails the test if either column is missing.
            Cursor row = (Cursor) adapter.getItem(i);
            rows.add(row.getString(row.getColumnIndexOrThrow("LOCATION_BUSINESSLOCATIONNAME")) + " "
                    + row.getString(row.getColumnIndexOrThrow("LOCATION_BUSINESSLOCODE")));
        }
        // An empty list means no row matched the typed text.
        return rows;
    }
}
