/*
 * Drives the backend operations screen end to end against the SOAP service that StandIns.startAll
 * starts. openOperations launches the app and opens the screen. send picks an operation by its
 * button, fills its EditText fields in view-tree order, presses Send, polls until no text contains
 * "Sending ", and then closes any alert through dismissDialog. SoapErrorsTest reuses these public
 * static helpers. Tests chain requests where a later one needs an earlier answer, such as the
 * captcha solution and the created shipment id in bookings.
 */
package com.zalvalix.fit.util;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.provider.Settings;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.zalvalix.fit.ui.MainParsingActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import standin.SoapStandIn;

import testing.AppDriver;
import testing.StandIns;

/** Each backend operation sent from the backend operations screen shows the stand-in's answer. */
@RunWith(RobolectricTestRunner.class)
public class SoapOperationsTest {

    public static MainParsingActivity openOperations() throws Exception {
        // The services start before the app, so its first requests find them running.
        StandIns.startAll();
        // Every device has an ANDROID_ID (sent as deviceId); Robolectric's starts empty.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "5e1f0a2b3c4d5e6f");
        MainParsingActivity main = AppDriver.start();
        // Found by label on the home screen; if it is missing, the failure message lists the
        // screen texts.
        Button open = AppDriver.find(main, Button.class, "Backend operations");
        assertNotNull(AppDriver.texts(main), open);
        open.performClick();
        // Gives the operations screen time to be built.
        AppDriver.idle(1500);
        return main;
    }

    /** Picks the operation by its button, types the values into its fields, sends, returns the result text. */
    public static String send(MainParsingActivity main, String button, String... values) throws Exception {
        Button pick = AppDriver.find(main, Button.class, button);
        assertNotNull(AppDriver.texts(main), pick);
        pick.performClick();
        AppDriver.idle(300);
        // collect walks the whole window depth-first, so values[i] goes into the i-th field in
        // layout order; more values than fields makes get throw IndexOutOfBoundsException.
        List<EditText> fields = new ArrayList<>();
        collect(main.getWindow().getDecorView(), fields);
        for (int i = 0; i < values.length; i++) {
            fields.get(i).setText(values[i]);
        }
        AppDriver.find(main, Button.class, "Send").performClick();
        // The texts right after the click, kept only for the timeout message.
        String before = AppDriver.texts(main);
        // Polls up to 60 × 100 ms, about 6 s; the answer is in once no text contains "Sending ".
        for (int i = 0; i < 60; i++) {
            AppDriver.idle(100);
            String now = AppDriver.texts(main);
            if (!now.contains("Sending ")) {
                // Appends the text of any alert the answer raised and presses OK, so the next send
                // starts with no dialog.
                return now + dismissDialog();
            }
        }
        // On timeout it returns instead of failing, so the caller's assert message shows the texts
        // both before and after.
        return AppDriver.texts(main) + " (still sending; before: " + before + ")";
    }

    /** Presses OK on an alert the request left showing (as the user would) and returns its text. */
    public static String dismissDialog() throws Exception {
        android.app.AlertDialog alert = org.robolectric.shadows.ShadowAlertDialog.getLatestAlertDialog();
        // The latest alert may already be dismissed, so one that is not showing counts as no
        // alert.
        if (alert == null || !alert.isShowing()) {
            return "";
        }
        // The [Dialog:title:message] form is what SoapErrorsTest matches.
        String text = "[Dialog:" + org.robolectric.Shadows.shadowOf(alert).getTitle() + ":"
                + org.robolectric.Shadows.shadowOf(alert).getMessage() + "]";
        alert.getButton(android.content.DialogInterface.BUTTON_POSITIVE).performClick();
        AppDriver.idle(300);
        return text;
    }

    /**
     * Depth-first, pre-order collection of EditTexts. Unlike AppDriver.find, it does not skip
     * hidden views.
     */
    private static void collect(android.view.View v, List<EditText> out) {
        if (v instanceof EditText) {
            out.add((EditText) v);
        }
        if (v instanceof android.view.ViewGroup) {
            android.view.ViewGroup g = (android.view.ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }

    @Test
    public void tracing() throws Exception {
        MainParsingActivity main = openOperations();
        // the screen stores this answer in ContainersHistory (its response mapping) and shows the stored rows
        String screen = send(main, "Trace by container", "MSKU1234565");
        assertTrue(screen, screen.contains("[TextView:ContainersHistory: containerNumber = MSKU1234565]"));
        screen = send(main, "Trace by document", "HAM123456");
        // The document's trace answer carries the planned shipment's id.
        assertTrue(screen, screen.contains("ePlannedShipment.idNumber = 4711"));
        screen = send(main, "Trace by booking", "4712");
        assertTrue(screen, screen.contains("eContainer.containerNumber = TGHU7654321"));
    }

    @Test
    public void bookings() throws Exception {
        MainParsingActivity main = openOperations();
        String screen = send(main, "List bookings", "demo", "demo123");
        assertTrue(screen, screen.contains("eLineConfirmedBookingNumber.businessNumber = 4711"));
        screen = send(main, "Booking details", "demo", "demo123", "4712");
        assertTrue(screen, screen.contains("eEndLocation.businessLocationName = Shanghai"));
        // the first save brings the captcha picture; the user types what it shows and saves again
        screen = send(main, "Save booking", "demo", "demo123", "DEHAM", "USNYC", "40HC");
        assertTrue(screen, screen.contains("Please type the characters shown in the picture"));
        // the app keeps the picture it got as the file captcha/binary_data
        android.database.Cursor picture = app.database.FitDatabaseHelper.getInstance().getReadableDatabase()
                .rawQuery("SELECT TYPE FROM files WHERE PATH = 'captcha/binary_data'", null);
        assertTrue(picture.moveToFirst());
        // The stored picture's TYPE column is "limage".
        assertTrue("limage".equals(picture.getString(0)));
        picture.close();
        // The characters in the picture the service sent last, typed into the extra field of the
        // second save.
        screen = send(main, "Save booking", "demo", "demo123", "DEHAM", "USNYC", "40HC", SoapStandIn.lastCaptchaSolution());
        // The created id is read from the answer because the submit and list requests below need
        // it.
        Matcher created = Pattern.compile("eCreatedShipment.idNumber = (\\d+)").matcher(screen);
        assertTrue(screen, created.find());
        screen = send(main, "Submit booking", created.group(1), "DEHAM", "USNYC", "Machine parts", "Dana Demo", "dana@example.com");
        assertTrue(screen, screen.contains("Booking " + created.group(1) + " submitted"));
        screen = send(main, "List shipments", "demo", "demo123");
        // The submitted booking now appears in the user's shipment list.
        assertTrue(screen, screen.contains("eLineBookingNo.idNumber = " + created.group(1)));
    }

    @Test
    public void offices() throws Exception {
        MainParsingActivity main = openOperations();
        String screen = send(main, "Offices list", "EU", "DE");
        // repeated elements arrive in Lua as an array
        assertTrue(screen, screen.contains("officeList.1.office.name = Hamburg Office"));
        assertTrue(screen, screen.contains("officeList.2.office.name = Bremen Office"));
        // The third value is the office code that the list showed for Bremen.
        screen = send(main, "Office details", "EU", "DE", "101");
        assertTrue(screen, screen.contains("officeDetails.phone = +49 421 5678"));
    }

    @Test
    public void quotations() throws Exception {
        MainParsingActivity main = openOperations();
        String screen = send(main, "Rate agreement details", "demo", "demo123", "Q-1002");
        assertTrue(screen, screen.contains("eRateAgreement.rateAgreementType = CONTRACT"));
        screen = send(main, "Quotation route", "demo", "demo123", "Q-1001");
        assertTrue(screen, screen.contains("eStartTypeAhead.locode = DEHAM"));
        assertTrue(screen, screen.contains("eEndTypeAhead.locode = USNYC"));
    }

    @Test
    public void ratesAndVessels() throws Exception {
        MainParsingActivity main = openOperations();
        // The empty string leaves the second field blank.
        String screen = send(main, "Rate of exchange", "USD", "", "DEHAM", "2026-12-01");
        assertTrue(screen, screen.contains("eLineRoe.sellingRate = 0.92"));
        screen = send(main, "Vessels");
        assertTrue(screen, screen.contains("eLineVessels.longName = SOUTHERN CROSS"));
    }

    @Test
    public void servicesAndRoutes() throws Exception {
        MainParsingActivity main = openOperations();
        String screen = send(main, "List services", "EU", "AS");
        assertTrue(screen, screen.contains("service.name = Asia Loop"));
        assertTrue(screen, screen.contains("service.longname = Asia Loop Bremerhaven - Shanghai"));
        screen = send(main, "Service data", "EU", "NA", "AX1", "AX");
        assertTrue(screen, screen.contains("longname = Atlantic Express Hamburg - New York"));
        screen = send(main, "Geo regions");
        assertTrue(screen, screen.contains("region.title = North America"));
        screen = send(main, "Routing proposals", "demo", "demo123", "NLRTM", "SGSIN", "2026-12-20");
        assertTrue(screen, screen.contains("eLinePodLocation.businessLocationName = Singapore"));
        // the search sent departure date and weeks: a departure each week through the 4 weeks after 2026-12-20
        assertTrue(screen, screen.contains("eLinePolDepartureDateTime.date = 2027-01-17"));
    }

    @Test
    public void account() throws Exception {
        MainParsingActivity main = openOperations();
        // Other credentials together with a functional unit; the answer echoes that unit.
        String screen = send(main, "Authorize", "ops", "ops456", "BOOKING");
        assertTrue(screen, screen.contains("FunctionalUnit.identifier = BOOKING"));
        screen = send(main, "Account details", "demo", "demo123");
        assertTrue(screen, screen.contains("UserData.firstName = Dana"));
        screen = send(main, "Account details", "demo", "wrong");
        // A wrong password comes back as error -1 with the server's message.
        assertTrue(screen, screen.contains("Error -1: User name or password is wrong"));
    }
}
