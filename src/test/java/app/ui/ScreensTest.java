/*
 * Opens each kind of screen from the running app's Screens menu under Robolectric. The tests check
 * that element events reach Lua handlers, which write their results back as visible text. The
 * @Before step starts every test from a reset process state on the Screens menu, and the @After
 * step resets again for the next class. The shared helpers work as follows: click finds a button
 * by its text and falls back to the view tagged imageButton, assertShows checks substrings of
 * AppDriver.texts, and pull calls the SwipeRefreshLayout listener directly. drawFrames draws the
 * decor view repeatedly so the drawer's slide can advance.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.widget.AbsListView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.zalvalix.fit.ui.MainParsingActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;

import testing.AppDriver;

/** Each kind of screen opens from the home screen (Screens button) and its elements answer through Lua. */
@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

    /**
     * The activity started in openScreensMenu; every helper reads views from its window.
     */
    private MainParsingActivity main;

    @Before
    public void openScreensMenu() throws Exception {
        // The reset comes before start, so statics left by an earlier test are not seen by this
        // one.
        AppDriver.freshProcess();
        main = AppDriver.start();
        click("Screens");
        // The Toolbar entry with the title Screens confirms that the menu is the current screen.
        assertShows("[Toolbar:Screens]");
    }

    // the next test class starts the app as a new process too
    @org.junit.After
    public void dropStaticHandles() {
        AppDriver.freshProcess();
    }

    @Test
    public void formBuildsEveryElementTypeAndRunsItsEvents() throws Exception {
        click("Form");
        // onLoad and onUpdate ran; composite elements built their parts
        assertShows("[Toolbar:Form elements]", "[TextView:Loaded]", "[TextView:Updated]", "[RadioButton:Green]",
                "FIRST", "SECOND", "[TextView:First tab]", "[AppCompatTextView:3]", "[TextView:Left]", "[TextView:Right]");
        // Elements are found by the tag the form gives them; changes in textField drive the "Text:
        // " label.
        EditText name = (EditText) main.getWindow().getDecorView().findViewWithTag("textField");
        name.setText("Ann");
        AppDriver.idle(500);
        assertShows("[TextView:Text: Ann]");
        SeekBar slider = (SeekBar) main.getWindow().getDecorView().findViewWithTag("slider");
        // Sets progress 4, then calls onStopTrackingTouch directly, as the end of a drag would, so
        // the handler reports "Slider: 4".
        slider.setProgress(4);
        org.robolectric.Shadows.shadowOf(slider).getOnSeekBarChangeListener().onStopTrackingTouch(slider);
        AppDriver.idle(500);
        assertShows("[TextView:Slider: 4]");
        click("Image button");
        // The image button's handler shows its name, and the AppCompatTextView that showed 3 now
        // shows 4.
        assertShows("[TextView:Image button]", "[AppCompatTextView:4]");
        // the action bar's image button shows the drawable its imagePath names
        androidx.appcompat.widget.Toolbar bar = AppDriver.find(main, androidx.appcompat.widget.Toolbar.class, "");
        // The first action-bar item must carry an icon, which comes from the drawable its
        // imagePath names.
        assertNotNull(bar.getMenu().getItem(0).getIcon());
    }

    @Test
    public void imagesOfOneFormSharingAPathKeepTheirBitmaps() throws Exception {
        click("Form");
        app.database.LuaForm form = ((app.config.ParsingHost) main.getSupportFragmentManager()
                .findFragmentById(com.zalvalix.fit.R.id.content_frame)).getDocument();
        // Writes a 4x4 PNG into the media cache under the id dot.png, so both image elements can
        // load it.
        java.io.File cached = new app.media.cache.FileMediaCache().storeFile("dot.png", "image", "1");
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(cached)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        com.zalvalix.fit.ui.elements.HLImage image = (com.zalvalix.fit.ui.elements.HLImage) form.getElement("image");
        assertTrue(image.lua_setUrlId("dot.png", form));
        // Both elements must accept the same path, so the image and the image button now share one
        // cached file.
        assertTrue(((com.zalvalix.fit.ui.elements.HLImage) form.getElement("imageButton")).lua_setUrlId("dot.png", form));
        android.widget.ImageView shown = (android.widget.ImageView) image.getView(form);
        // The first image's bitmap must still be usable after the second element loaded the same
        // path.
        assertFalse(((android.graphics.drawable.BitmapDrawable) shown.getDrawable()).getBitmap().isRecycled());
    }

    @Test
    public void switchToATitleNoTabHasRunsNoOnChange() throws Exception {
        click("Form");
        app.database.LuaForm form = ((app.config.ParsingHost) main.getSupportFragmentManager()
                .findFragmentById(com.zalvalix.fit.R.id.content_frame)).getDocument();
        ((com.zalvalix.fit.ui.elements.HLTabbedPane) form.getElement("tabs")).lua_setCurrentTab("Third", form);
        // "Third" names no tab, so onChange must not run; the screen still shows the Loaded text.
        AppDriver.idle(500);
        assertShows("[TextView:Loaded]");
    }

    @Test
    public void comboPicksARowOfTheListScreen() throws Exception {
        click("List");
        // The combo draws its rows from the List screen's data, which appears only after a pull;
        // going back then returns to the menu.
        pull();
        main.onBackPressed();
        AppDriver.idle(1000);
        click("Form");
        // Taps the TextView inside the view tagged portCombo, which opens a list to pick from.
        AppDriver.find(main.getWindow().getDecorView().findViewWithTag("portCombo"), TextView.class, "").performClick();
        AppDriver.idle(1500);
        AbsListView list = AppDriver.find(main, AbsListView.class, "");
        list.performItemClick(list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        AppDriver.idle(1500);
        // The form's label shows the name of the row picked at position 2.
        assertShows("[TextView:Port: Hamburg]");
    }

    @Test
    public void optionsMenuBuiltByLuaRunsItsItemHandler() throws Exception {
        click("Form");
        // invalidateOptionsMenu makes the activity rebuild its menu, which the form's Lua fills
        // in; the shadow then returns the built menu.
        main.invalidateOptionsMenu();
        AppDriver.idle(500);
        android.view.Menu menu = org.robolectric.Shadows.shadowOf(main).getOptionsMenu();
        assertEquals("Say hello", menu.getItem(0).getTitle().toString());
        // performIdentifierAction runs the item's handler as a tap would.
        menu.performIdentifierAction(menu.getItem(0).getItemId(), 0);
        AppDriver.idle(500);
        assertShows("[TextView:Menu: Say hello]");
    }

    @Test
    public void formValidationAndVisibilityFollowTheLuaRules() throws Exception {
        click("Form");
        click("Validate");
        // Validate with an empty name reports the Lua rule's message; once a name is entered, the
        // same button reports Valid.
        assertShows("[TextView:Invalid: Enter your name]");
        ((EditText) main.getWindow().getDecorView().findViewWithTag("textField")).setText("Ann");
        click("Validate");
        assertShows("[TextView:Valid]");
        View slider = main.getWindow().getDecorView().findViewWithTag("slider");
        assertEquals(View.VISIBLE, slider.getVisibility());
        click("Hide slider");
        // Hide slider sets the slider to GONE, not INVISIBLE.
        assertEquals(View.GONE, slider.getVisibility());
    }

    @Test
    public void listShowsEmptyContentThenPulledRowsBoundToTheirColumns() throws Exception {
        click("List");
        // Before any pull the list is empty: the count reads 0 and the empty text shows.
        assertShows("[Toolbar:Ports]", "(0 now)", "[TextView:No ports yet]", "[TextView:Nothing picked]");
        pull();
        // After two pulls the header, the two rows and the footer must appear as one contiguous
        // run, so neither pull left a second copy of a row.
        pull();
        // rows are ordered by name; the label is set by onUpdate, the text field by data_source
        assertShows("[TextView:Name / Code][TextView:Antwerp][SpecialRestoreEditText:BEANR1][TextView:Hamburg][SpecialRestoreEditText:DEHAM0][TextView:End of ports]");
        AbsListView list = AppDriver.find(main, AbsListView.class, "");
        // Position 0 is the "Name / Code" header, so position 1 is Antwerp and position 2 is
        // Hamburg.
        list.performItemClick(list.getChildAt(1), 1, list.getItemIdAtPosition(1));
        AppDriver.idle(1000);
        assertShows("[TextView:Picked Antwerp]");
        // The long click is sent straight to the listener, with the row's view, its position and
        // its id.
        list.getOnItemLongClickListener().onItemLongClick(list, list.getChildAt(2), 2, list.getItemIdAtPosition(2));
        AppDriver.idle(1000);
        assertShows("[TextView:Held DEHAM0]");
        AppDriver.find(main, EditText.class, "").setText("Ham");
        AppDriver.idle(1500);
        // Typing "Ham" filters the rows, and only Hamburg remains between the header and the
        // footer.
        assertShows("[TextView:Search: Ham]", "[TextView:Name / Code][TextView:Hamburg][SpecialRestoreEditText:DEHAM0][TextView:End of ports]");
    }

    @Test
    public void tabBarShowsItsFormsAndTheirButtonsRunLua() throws Exception {
        click("Tab bar");
        assertShows("[Toolbar:Tab bar]", "[TextView:One][TextView:Two]", "[TextView:First tab form]");
        click("Press One");
        // The button on the tab form runs Lua and reports which button was pressed.
        assertShows("[TextView:Pressed One]");
    }

    @Test
    public void pagerShowsOnePagePerRow() throws Exception {
        click("Pager");
        AppDriver.idle(2000);
        ViewPager pager = AppDriver.find(main, ViewPager.class, "");
        // One page per row: the two rows give a count of 2.
        assertEquals(2, pager.getAdapter().getCount());
        assertShows("[Toolbar:Pager]", "[TextView:Port Antwerp][SpecialRestoreEditText:BEANR]");
    }

    @Test
    public void gridShowsCellsAndAnswersCellClicks() throws Exception {
        click("Grid");
        assertShows("[Toolbar:Grid]", "[TextView:Antwerp][TextView:Hamburg]");
        AbsListView grid = AppDriver.find(main, AbsListView.class, "");
        // Clicking the cell at position 1, Hamburg, reports its code.
        grid.performItemClick(grid.getChildAt(1), 1, grid.getItemIdAtPosition(1));
        AppDriver.idle(1000);
        assertShows("[TextView:Cell DEHAM]");
        grid.getOnItemLongClickListener().onItemLongClick(grid, grid.getChildAt(0), 0, grid.getItemIdAtPosition(0));
        AppDriver.idle(1500);
        // A long click on cell 0 reports "Held BE", and the grid still shows both cells
        // afterwards.
        assertShows("[TextView:Held BE]", "[TextView:Antwerp][TextView:Hamburg]");
    }

    @Test
    public void containersListJoinsEachRowToItsPort() throws Exception {
        click("Containers");
        // Each container row shows the port name found from its port code, here Hamburg.
        assertShows("[Toolbar:Containers]", "[SpecialRestoreEditText:MSCU1234565][SpecialRestoreEditText:Hamburg]");
    }

    @Test
    public void modalFormOpensInADialogAndClosesFromLua() throws Exception {
        click("Modal form");
        // The dialog the Modal form button showed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // openAsModal() makes a cancellable modal
        for (androidx.fragment.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof app.ui.dialogs.ModalDialogFragment) {
                assertTrue(((app.ui.dialogs.ModalDialogFragment) f).isCancelable());
            }
        }
        // The text is searched in the dialog's own window, not in the activity's.
        assertNotNull(AppDriver.find(dialog.getWindow().getDecorView(), TextView.class, "A modal form"));
        AppDriver.find(dialog.getWindow().getDecorView(), Button.class, "Close modal").performClick();
        AppDriver.idle(1000);
        // The Lua handler behind Close modal dismisses the dialog.
        assertFalse(dialog.isShowing());
    }

    @Test
    public void drawerOpensFromLuaAndItsEntryOpensAScreen() throws Exception {
        click("Open drawer");
        drawFrames();
        // The drawer counts as open only after frames have been drawn.
        assertTrue(main.isDrawerOpen());
        click("Home");
        drawFrames();
        // Home is an entry in the drawer; picking it closes the drawer and opens the Home screen.
        assertFalse(main.isDrawerOpen());
        assertShows("[Toolbar:Home]");
    }

    // DrawerLayout slides in from computeScroll, which only drawing runs
    private void drawFrames() throws Exception {
        // Draws 30 frames onto a 480x800 bitmap, with a 50 ms pause after each, so the drawer's
        // slide can run to its end.
        Bitmap bitmap = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        for (int i = 0; i < 30; i++) {
            main.getWindow().getDecorView().draw(new Canvas(bitmap));
            AppDriver.idle(50);
        }
    }

    private void click(String text) throws Exception {
        // When no Button has this text, the view tagged imageButton is taken instead; the assert
        // fails only if neither exists.
        View b = AppDriver.find(main, Button.class, text);
        if (b == null) {
            b = main.getWindow().getDecorView().findViewWithTag("imageButton");
        }
        assertNotNull(text + " not in " + AppDriver.texts(main), b);
        b.performClick();
        // Each click is followed by the same 1.5 s pause before the caller checks the screen.
        AppDriver.idle(1500);
    }

    private void assertShows(String... parts) {
        // Reads the screen texts once and checks each part as a substring, so the parts may match
        // anywhere and in any order.
        String screen = AppDriver.texts(main);
        for (String part : parts) {
            assertTrue(part + " not in " + screen, screen.contains(part));
        }
    }

    private void pull() throws Exception {
        SwipeRefreshLayout swipe = AppDriver.find(main, SwipeRefreshLayout.class, "");
        // Reads SwipeRefreshLayout's private mListener field by reflection and calls onRefresh
        // directly, as a pull gesture would; a rename of that field in the library makes
        // getDeclaredField throw.
        Field listener = SwipeRefreshLayout.class.getDeclaredField("mListener");
        listener.setAccessible(true);
        ((SwipeRefreshLayout.OnRefreshListener) listener.get(swipe)).onRefresh();
        AppDriver.idle(1500);
    }
}
