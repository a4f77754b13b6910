/*
 * Clicks the Lua API screen's buttons under Robolectric and checks what each Lua form action does
 * on the Android side: the intent it starts, the dialog or popup it shows, or the text a Lua
 * callback writes into the result label. started() turns a click into the next started intent, and
 * shown() finds an attached fragment by class. AppDriver.idle lets posted work and Lua callbacks
 * finish before each check. Some steps prepare the environment first, such as writing a file or
 * registering an app with the package manager shadow, before the click that needs it.
 */
package app.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.provider.Settings;
import android.widget.Button;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileWriter;

import app.ui.dialogs.InfoDialog;
import app.ui.dialogs.LuaDialog;
import io.images.StoragePaths;
import testing.AppDriver;
import testing.LuaApiScreen;

/** LuaForm's lua_* actions (through FormProxy) called by the Lua API screen's buttons. */
@RunWith(RobolectricTestRunner.class)
public class LuaFormActionsTest {

    private LuaApiScreen screen;

    @Before
    public void open() throws Exception {
        screen = LuaApiScreen.open();
    }

    /**
     * Clicks the button, then takes and consumes the next intent the activity started. It returns
     * null if the click started nothing, so the caller's first access fails.
     */
    private Intent started(String button) throws Exception {
        screen.click(button);
        return shadowOf(screen.main).getNextStartedActivity();
    }

    /**
     * Returns the first fragment of the given type attached to the main activity, or null if none
     * is. Callers use the null both to require a dialog and to require that none appeared.
     */
    private <T extends Fragment> T shown(Class<T> type) {
        for (Fragment f : screen.main.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return type.cast(f);
            }
        }
        return null;
    }

    @Test
    public void intentsThatLeaveTheApp() throws Exception {
        Intent dial = started("Dial");
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        // The tel: URI keeps the number's plus sign and spaces as written in Lua.
        assertEquals("tel:+48 58 123 45 67", dial.getData().toString());

        Intent map = started("Map");
        assertEquals(Intent.ACTION_VIEW, map.getAction());
        // Only the geo: prefix with the coordinates is fixed; anything the action appends after it
        // may vary.
        assertTrue(map.getData().toString(), map.getData().toString().startsWith("geo:54.35,18.65"));

        Intent mail = started("Mail");
        assertEquals(Intent.ACTION_SEND, mail.getAction());
        assertEquals("port@example.org", mail.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        Intent browser = started("Browser");
        assertEquals("http://example.org/ports", browser.getData().toString());

        assertEquals(Settings.ACTION_SETTINGS, started("Settings").getAction());

        // The file must exist in internal storage before Document is clicked. The action then
        // reports it as application/pdf and passes it through a content URI, not a file path.
        File manual = new File(StoragePaths.internalPath("luaapi_manual"));
        manual.getParentFile().mkdirs();
        try (FileWriter w = new FileWriter(manual)) {
            w.write("%PDF-1.4");
        }
        Intent document = started("Document");
        assertEquals(Intent.ACTION_VIEW, document.getAction());
        assertEquals("application/pdf", document.getType());
        assertEquals("content", document.getData().getScheme());

        // An app that accepts a plain-text send is registered before Share is clicked. The started
        // intent is then a chooser that wraps the send intent carrying the mail text.
        ResolveInfo mailApp = new ResolveInfo();
        mailApp.activityInfo = new ActivityInfo();
        mailApp.activityInfo.packageName = "org.example.mail";
        mailApp.activityInfo.name = "org.example.mail.Send";
        shadowOf(screen.main.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_SEND).setType("text/plain"), mailApp);
        Intent share = started("Share");
        assertEquals(Intent.ACTION_CHOOSER, share.getAction());
        Intent shared = share.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("Mail text", shared.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void pdfLinkWithItsOwnQueryReachesTheViewerWhole() {
        // A PDF link goes to a viewer as its url parameter, and the link's own query
        // id=7&part=2.pdf must arrive whole, not split into the viewer's parameters.
        screen.run("getCurrentForm():viewLinkInBrowser('http://example.org/doc?id=7&part=2.pdf')");
        Intent viewer = shadowOf(screen.main).getNextStartedActivity();
        assertEquals("http://example.org/doc?id=7&part=2.pdf", viewer.getData().getQueryParameter("url"));
    }

    @Test
    public void messageAndDialogWhoseButtonRunsLua() throws Exception {
        screen.click("Message");
        InfoDialog info = shown(InfoDialog.class);
        assertNotNull(info);
        // The info dialog is dismissed and the looper idled before the next button, so the two
        // dialogs do not overlap.
        info.dismiss();
        AppDriver.idle(300);

        screen.click("Dialog");
        LuaDialog dialog = shown(LuaDialog.class);
        assertNotNull(dialog);
        // The positive button is read from an AndroidX or a platform AlertDialog, whichever the
        // fragment built.
        Dialog shownDialog = ((DialogFragment) dialog).getDialog();
        Button yes = shownDialog instanceof AlertDialog ? ((AlertDialog) shownDialog).getButton(AlertDialog.BUTTON_POSITIVE)
                : ((android.app.AlertDialog) shownDialog).getButton(android.app.AlertDialog.BUTTON_POSITIVE);
        assertEquals("Yes", yes.getText().toString());
        // Pressing Yes runs the Lua code bound to that button, which writes dialog=yes into the
        // result label once the looper has idled.
        yes.performClick();
        AppDriver.idle(500);
        assertEquals("dialog=yes", screen.result());
    }

    @Test
    public void popupHintAndOptionsMenuRunLua() throws Exception {
        screen.click("Popup");
        // Popup menus are held in a static map keyed by the activity's hashCode as a string, and
        // that key is how the test reaches the shown menu.
        androidx.appcompat.widget.PopupMenu popup = app.ui.ScreenActivity.popupMenus.get(Integer.toString(screen.main.hashCode()));
        assertNotNull(popup);
        assertEquals("First", popup.getMenu().getItem(0).getTitle().toString());
        // Triggering the item with id 0 runs its Lua handler, which writes popup=first.
        popup.getMenu().performIdentifierAction(0, 0);
        AppDriver.idle(500);
        assertEquals("popup=first", screen.result());
        popup.dismiss();
        AppDriver.idle(300);

        screen.click("Hint");
        // The hint must not raise an ErrorDialog; finding none means the call ran without a Lua
        // error.
        assertEquals(null, shown(app.ui.dialogs.ErrorDialog.class));

        // the screen's options menu, as the activity's options panel builds it
        android.view.Menu options = new androidx.appcompat.view.menu.MenuBuilder(screen.main);
        screen.main.onCreatePanelMenu(android.view.Window.FEATURE_OPTIONS_PANEL, options);
        // Items are matched by title; if several are titled Refresh, the last one is kept.
        android.view.MenuItem refresh = null;
        for (int i = 0; i < options.size(); i++) {
            if ("Refresh".contentEquals(options.getItem(i).getTitle())) {
                refresh = options.getItem(i);
            }
        }
        assertNotNull(refresh);
        // Selecting the item through the panel callback runs the Lua handler bound to it.
        screen.main.onMenuItemSelected(android.view.Window.FEATURE_OPTIONS_PANEL, refresh);
        AppDriver.idle(500);
        assertEquals("menu=Refresh", screen.result());
    }

    @Test
    public void valuesValidationAndNavigation() throws Exception {
        // The button reports all its calls in one string and the whole string is compared, so any
        // change in order or wording fails.
        assertEquals("value=kept;listValue=nil;validate=empty field;valid=true;xml=luaapi.xml", screen.click("Values"));

        // Form opens another form on top of the Lua API screen, which leaves luaapi.xml as the
        // penultimate form on the stack.
        screen.click("Form");
        assertEquals("luaapi.xml", screen.run("return _getPenultimateFormInStackXmlName(_hlform)"));
        // Close app must finish the main activity.
        screen.click("Close app");
        assertTrue(screen.main.isFinishing());
    }
}
