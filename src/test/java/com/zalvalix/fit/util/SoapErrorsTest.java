/*
 * Exercises failure paths of SOAP requests. It drives the backend operations screen through
 * SoapOperationsTest.openOperations and send, which return the shown texts followed by any alert
 * they dismissed. The cases are error codes shown on screen and in a dialog, server stack traces
 * replaced by a resource text, an unreachable server versus no network, and cancelling from the
 * progress dialog. One test runs a request directly through SoapTaskRunner with useCache off,
 * checks the ongoing sync notification and reads the mapped rows back from a table. The SimpleXML
 * test parses responses without any UI.
 */
package com.zalvalix.fit.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.widget.Button;

import androidx.fragment.app.DialogFragment;

import com.zalvalix.fit.R;
import com.zalvalix.fit.soap.elements.services.ListServicesResponse;
import com.zalvalix.fit.ui.MainParsingActivity;

import app.database.FitDatabaseHelper;
import app.ui.dialogs.ProgressDialogFragment;
import app.soap.Attribute;
import app.soap.Element;
import app.soap.RowSet;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;

import java.util.ArrayList;

import testing.AppDriver;

/** What the user gets when a request fails or is cancelled, the sync notification, and a response mapped into a table. */
@RunWith(RobolectricTestRunner.class)
public class SoapErrorsTest {

    @Test
    public void failedAnswersReachTheResultHandlerAndTheErrorDialog() throws Exception {
        // Each test opens its own screen; AppDriver.start clears static process state first.
        MainParsingActivity main = SoapOperationsTest.openOperations();

        String screen = SoapOperationsTest.send(main, "Trace by container", "XXXU0000000");
        // The server's message appears twice: in the result TextView, and in the alert that send
        // pressed OK on.
        assertTrue(screen, screen.contains("[TextView:Error 0: Container XXXU0000000 is unknown]"));
        assertTrue(screen, screen.contains("[Dialog:Data loading problem:Container XXXU0000000 is unknown]"));

        // a server stack trace in msgTxt is replaced by the "not available" text
        screen = SoapOperationsTest.send(main, "Office details", "EU", "DE", "HH");
        // The expected text is read from resources, so the assertion follows the app's strings.
        String notAvailable = main.getString(R.string.mobile_error_message_server_not_available);
        assertTrue(screen, screen.contains("[TextView:Error -9: " + notAvailable + "]"));
        // Not even the exception's name may reach the screen.
        assertFalse(screen, screen.contains("NumberFormatException"));

        // after the dialog is gone the screen takes the next request
        screen = SoapOperationsTest.send(main, "Trace by container", "MSKU1234565");
        // Passes only because send dismissed the previous alert.
        assertTrue(screen, screen.contains("[TextView:ContainersHistory: containerNumber = MSKU1234565]"));
    }

    @Test
    public void anEmptyMessageIsReadAndABareStackTraceIsHidden() throws Exception {
        // AnnotationStrategy lets @Convert annotations on the response classes take effect while
        // reading.
        Serializer serializer = new Persister(new AnnotationStrategy());
        ListServicesResponse empty = serializer.read(ListServicesResponse.class,
                "<listServicesResponse><eMsg><returnCode>1</returnCode><msgTxt/></eMsg></listServicesResponse>");
        // returnCode is read as an Integer, so the comparison uses Integer.valueOf.
        assertEquals(Integer.valueOf(1), empty.getEMsg().getReturnCode());
        // An empty <msgTxt/> reads as null, not as an empty string.
        assertEquals(null, empty.getEMsg().getMsgTxt());

        // a stack trace whose first line is only the exception name
        ListServicesResponse trace = serializer.read(ListServicesResponse.class, "<listServicesResponse><eMsg>"
                + "<returnCode>-9</returnCode><msgTxt>java.lang.NullPointerException\n\tat esb.OfficeService.details(OfficeService.java:41)"
                + "</msgTxt></eMsg></listServicesResponse>");
        // The trace's first line is only the exception class, and the frame follows after a
        // newline and tab; what is read back is the not-available text.
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.mobile_error_message_server_not_available),
                trace.getEMsg().getMsgTxt());
    }

    @Test
    public void noServerAndNoConnection() throws Exception {
        MainParsingActivity main = SoapOperationsTest.openOperations();
        // Keeps the configured address so the second half can put it back.
        String address = main.getSharedPreferences("Web service preferences", Context.MODE_PRIVATE)
                .getString("SHARED_PREF_WEB_SERVICE_ADDRESS", null);
        main.getSharedPreferences("Web service preferences", Context.MODE_PRIVATE).edit()
                .putString("SHARED_PREF_WEB_SERVICE_ADDRESS", "http://127.0.0.1:9/soap").commit();
        String screen = SoapOperationsTest.send(main, "Vessels");
        String down = main.getString(R.string.mobile_error_message_server_down_for_maintenance);
        assertTrue(screen, screen.contains("[TextView:Error -105: " + down + "]"));

        main.getSharedPreferences("Web service preferences", Context.MODE_PRIVATE).edit()
                .putString("SHARED_PREF_WEB_SERVICE_ADDRESS", address).commit();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the app sees no connection, shown as -102.
        shadowOf(cm).setActiveNetworkInfo(null);
        screen = SoapOperationsTest.send(main, "Vessels");
        String offline = main.getString(R.string.mobile_error_message_problems_with_connection);
        assertTrue(screen, screen.contains("[TextView:Error -102: " + offline + "]"));
    }

    @Test
    public void backOnTheProgressDialogCancelsTheRequest() throws Exception {
        MainParsingActivity main = SoapOperationsTest.openOperations();
        AppDriver.find(main, Button.class, "Vessels").performClick();
        AppDriver.idle(300);
        // Send is clicked here rather than through send(), because send waits for the result and
        // the progress dialog would already be gone.
        AppDriver.find(main, Button.class, "Send").performClick();
        // the dialog is shown by the first messages after the click, before the task's result is delivered
        DialogFragment progress = null;
        // Runs main-looper messages one at a time, at most 50, and stops as soon as the fragment
        // tagged PROGRESS exists, so the request is still in flight when it is cancelled.
        for (int i = 0; i < 50 && progress == null; i++) {
            shadowOf(Looper.getMainLooper()).runOneTask();
            progress = (DialogFragment) main.getSupportFragmentManager().findFragmentByTag("PROGRESS");
        }
        assertNotNull("no progress dialog", progress);
        // what Back on the dialog calls
        ((ProgressDialogFragment) progress).onCancel(progress.getDialog());
        // Gives the cancelled task time to report back; the screen then shows "Cancelled".
        AppDriver.idle(1500);
        String screen = AppDriver.texts(main);
        assertTrue(screen, screen.contains("[TextView:Cancelled]"));
    }

    @Test
    public void withoutUseCacheTheRequestShowsTheSyncNotificationAndFillsTheMappedTable() throws Exception {
        MainParsingActivity main = SoapOperationsTest.openOperations();
        // The parameters are nested: location holds continent and country and is added to params
        // under "location".
        RequestParameters params = new RequestParameters();
        RequestParameters location = new RequestParameters();
        location.lua_addParam("continent", "EU");
        location.lua_addParam("country", "DE");
        params.lua_addParams("location", location);
        // The runner is built directly for the operation officesList with the params map from
        // lua_getParams; every other argument is null, false or empty.
        SoapTaskRunner runner = new SoapTaskRunner("officesList", null, null, null, null, params.lua_getParams(), false,
                null, null, null, null, null, null, null, false, null, null, false, "", null, "", "");
        // the table a screen's structure would declare for the mapping
        FitDatabaseHelper.getInstance().getWritableDatabase()
                .execSQL("CREATE TABLE Offices (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, code TEXT)");
        // what setResponseMapping{ {pathFrom="officeList", tableTo="Ports", columns={...}} } builds
        Element offices = new Element();
        // name is the response path the rows come from; text is the table they go to.
        offices.name = "officeList";
        offices.text = "Offices";
        offices.attributes = new ArrayList<>();
        // Each Attribute maps a path under officeList (key) to a column (value), so
        // office.orgNumber becomes code.
        offices.attributes.add(column("office.name", "name"));
        offices.attributes.add(column("office.orgNumber", "code"));
        // The mapping must be in place before sendRequest.
        runner.responseMapping = new RowSet();
        runner.responseMapping.items = new ArrayList<>();
        runner.responseMapping.items.add(offices);

        // a request sent from a screen without useCache runs beside it, under the sync notification
        runner.sendRequest(main.getCurrentPageState());
        // The sync notification's id is the string resource id of its label.
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification sync = shadowOf(nm).getNotification(R.string.mobile_label_sync_data);
        assertNotNull(sync);
        // FLAG_ONGOING_EVENT keeps the notification up while the request runs.
        assertTrue((sync.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        AppDriver.idle(2000);
        // Once the request has finished, the notification is gone.
        assertEquals(null, shadowOf(nm).getNotification(R.string.mobile_label_sync_data));

        // ORDER BY code fixes the order: 100 before 101.
        Cursor c = FitDatabaseHelper.getInstance().getReadableDatabase().rawQuery("SELECT name, code FROM Offices ORDER BY code", null);
        StringBuilder rows = new StringBuilder();
        while (c.moveToNext()) {
            rows.append(c.getString(0)).append('=').append(c.getString(1)).append(';');
        }
        c.close();
        // Two offices from the EU/DE list, each written as name=code.
        assertEquals("Hamburg Office=100;Bremen Office=101;", rows.toString());
    }

    /**
     * Builds one mapping entry: the key is the path in the response and the value is the table
     * column.
     */
    private static Attribute column(String path, String column) {
        Attribute a = new Attribute();
        a.key = path;
        a.value = column;
        return a;
    }
}
