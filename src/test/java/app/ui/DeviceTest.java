/*
 * Drives the device screen's Lua handlers under Robolectric through the flows that leave the app:
 * barcode scanning, picking or taking a picture, runtime permission requests and a location fix.
 * Each test opens the device screen from the home screen, clicks a button, and answers the started
 * activity through the activity shadow. It then idles the looper and reads the text the Lua
 * handler wrote into the screen's first label. Permission requests are answered the same way, as
 * results of the activity that requestPermissions starts. Location tests move the looper's clock
 * to reach or pass the thirty-second timeout.
 */
package app.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.exifinterface.media.ExifInterface;

import com.zalvalix.fit.ui.MainParsingActivity;

import io.images.StoragePaths;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.util.concurrent.TimeUnit;

import testing.AppDriver;

/** The device screen's barcode scan, pictures and location fix, their results back in Lua. */
@RunWith(RobolectricTestRunner.class)
public class DeviceTest {

    /**
     * The permissions the picture buttons request, in the order deny() reports them; any
     * grant-result array passed to deny() must follow this order.
     */
    static final String[] PICTURE_PERMISSIONS = { Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE };

    /**
     * Action of the activity that requestPermissions starts under Robolectric, which lets the test
     * answer a permission request as an activity result.
     */
    static final String REQUEST_PERMISSIONS = "android.content.pm.action.REQUEST_PERMISSIONS";

    /** Starts the app and opens the device screen from the home screen's Device button. */
    public static MainParsingActivity openDeviceScreen() throws Exception {
        MainParsingActivity main = AppDriver.start();
        click(main, "Device");
        // The toolbar title confirms the navigation finished before a test clicks anything on the
        // device screen.
        assertTrue(AppDriver.texts(main), AppDriver.texts(main).contains("[Toolbar:Device]"));
        return main;
    }

    /**
     * Finds the button by its text and fails with the current screen texts if there is none. After
     * the click it idles half a second so the Lua handler's posted work runs.
     */
    public static void click(MainParsingActivity main, String text) throws Exception {
        Button button = AppDriver.find(main, Button.class, text);
        assertNotNull(AppDriver.texts(main), button);
        button.performClick();
        AppDriver.idle(500);
    }

    /** The text the Lua handlers wrote into the screen's result label. */
    static String result(MainParsingActivity main) {
        // AppDriver.texts lists views as [Type:text] entries. The first TextView entry is the
        // result label, and its text runs up to the next ']'.
        String texts = AppDriver.texts(main);
        int at = texts.indexOf("[TextView:") + "[TextView:".length();
        return texts.substring(at, texts.indexOf(']', at));
    }

    static void writeJpeg(OutputStream out, int width, int height) throws Exception {
        // A solid-colour bitmap compressed at JPEG quality 90 gives a valid picture of the given
        // size. The stream is closed here, so each call needs its own stream.
        Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff3366cc);
        bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
        out.close();
    }

    @Test
    public void scanResultOfTheScannerAppReachesTheLuaScript() throws Exception {
        MainParsingActivity main = openDeviceScreen();
        click(main, "Scan");

        // Scan starts the scanner's SCAN action for a result, and the code comes back in the
        // SCAN_RESULT extra as the scanner returns it.
        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals("com.google.zxing.client.android.SCAN", started.intent.getAction());
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK,
                new Intent().putExtra("SCAN_RESULT", "4006381333931"));
        AppDriver.idle(500);

        assertEquals("Scanned 4006381333931", result(main));
    }

    @Test
    public void galleryPictureIsCopiedAndItsThumbnailShown() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PICTURE_PERMISSIONS);
        MainParsingActivity main = openDeviceScreen();
        click(main, "Pick image");

        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(Intent.ACTION_PICK, started.intent.getAction());
        // Read before the result arrives: this is the name under which the picked picture is
        // copied into internal storage.
        String pictureName = main.pendingRequest.getPictureName();
        File picked = new File(main.getCacheDir(), "gallery.jpg");
        writeJpeg(new FileOutputStream(picked), 40, 30);
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picked)));
        // The longer idle lets the copy and the thumbnail work finish before the label is read.
        AppDriver.idle(3000);

        String shown = result(main);
        assertTrue(shown, shown.startsWith("Thumbnail file://"));
        assertTrue(new File(shown.substring("Thumbnail file://".length())).length() > 0);
        assertEquals(picked.length(), new File(StoragePaths.internalPath(pictureName)).length());
        // The picture control's view must also display the picture, not only the label report it.
        ImageView image = (ImageView) main.getCurrentPageState().lua_getControl("pictureImage").getView(main.getCurrentPageState());
        assertNotNull(image.getDrawable());
    }

    @Test
    public void cameraPictureIsTurnedUprightByItsExifOrientation() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PICTURE_PERMISSIONS);
        ResolveInfo camera = new ResolveInfo();
        camera.activityInfo = new ActivityInfo();
        camera.activityInfo.packageName = "com.example.camera";
        camera.activityInfo.name = "com.example.camera.Capture";
        shadowOf(RuntimeEnvironment.getApplication().getPackageManager())
                .addResolveInfoForIntent(new Intent(MediaStore.ACTION_IMAGE_CAPTURE), camera);
        // as on a device, the public Pictures folder lies in the external storage root
        ShadowEnvironment.setExternalStorageDirectory(
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getParentFile().toPath());
        MainParsingActivity main = openDeviceScreen();
        click(main, "Take picture");

        ShadowActivity.IntentForResult started = shadowOf(main).getNextStartedActivityForResult();
        // what other screens of the run started for a result before this one is skipped
        while (started != null && !MediaStore.ACTION_IMAGE_CAPTURE.equals(started.intent.getAction())) {
            started = shadowOf(main).getNextStartedActivityForResult();
        }
        assertNotNull("no camera intent", started);
        // The camera is given a content URI of the app's file provider to write to, not a file
        // path.
        Uri output = started.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        assertEquals("com.zalvalix.fit.fileProvider", output.getAuthority());
        String pictureName = main.pendingRequest.getPictureName();
        // The same target as a file path, where the test writes the shot.
        File shot = new File(main.pendingRequest.getPictureUri().getPath());
        writeJpeg(new FileOutputStream(shot), 40, 20); // the camera app writes behind the content URI
        ExifInterface exif = new ExifInterface(shot.getPath());
        // Orientation ROTATE_90 on the 40x20 shot means the stored copy must be turned upright,
        // measuring 20 wide and 40 high.
        exif.setAttribute(ExifInterface.TAG_ORIENTATION, String.valueOf(ExifInterface.ORIENTATION_ROTATE_90));
        exif.saveAttributes();
        // The camera returns no data intent; the handler finds the picture at the URI it chose
        // before starting the camera.
        shadowOf(main).receiveResult(started.intent, Activity.RESULT_OK, null);
        AppDriver.idle(3000);

        assertTrue(result(main), result(main).startsWith("Thumbnail file://"));
        Bitmap upright = BitmapFactory.decodeFile(StoragePaths.internalPath(pictureName));
        assertEquals(20, upright.getWidth());
        assertEquals(40, upright.getHeight());
    }

    @Test
    public void cancelledOrFailedPickAndScanReachTheirScripts() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PICTURE_PERMISSIONS);
        MainParsingActivity main = openDeviceScreen();

        click(main, "Pick image");
        // A cancelled pick reaches the script as Picture cancelled.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        AppDriver.idle(500);
        assertEquals("Picture cancelled", result(main));

        click(main, "Pick image");
        // RESULT_OK with an intent that has no data URI reaches the script as error -701.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                Activity.RESULT_OK, new Intent());
        AppDriver.idle(500);
        assertEquals("Picture error -701", result(main));

        click(main, "Scan");
        // A cancelled scan reaches the scanner's own script, not the picture's.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        AppDriver.idle(500);
        assertEquals("Scan cancelled", result(main));
    }

    /** Answers the permission request that is up with the given grant results (the permission controller). */
    static void deny(MainParsingActivity main, int requestCode, int[] results) throws Exception {
        // The pending request must carry the request code the button used; the picture buttons use
        // 2.
        assertEquals(requestCode, shadowOf(main).getLastRequestedPermission().requestCode);
        // The permission request is answered as a result of the activity it started, with the
        // permission names and grant results as extras.
        Intent request = shadowOf(main).getNextStartedActivityForResult().intent;
        assertEquals(REQUEST_PERMISSIONS, request.getAction());
        shadowOf(main).receiveResult(request, Activity.RESULT_OK, new Intent()
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", PICTURE_PERMISSIONS)
                .putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
        AppDriver.idle(200);
    }

    @Test
    public void deniedPicturePermissionsOfferTheSettingsThenAskAgain() throws Exception {
        MainParsingActivity main = openDeviceScreen();
        // All three permissions are denied, matching PICTURE_PERMISSIONS one for one.
        int[] denied = { PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED,
                PackageManager.PERMISSION_DENIED };

        click(main, "Pick image");
        deny(main, 2, denied);
        // With no rationale to show, the denial brings a dialog whose positive button opens the
        // system Settings.
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((androidx.appcompat.app.AlertDialog) dialog).getButton(Dialog.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(Settings.ACTION_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());

        // Once a rationale should be shown, the same denial brings a dialog whose positive button
        // asks again with code 2, and the label stays at Ready.
        for (String permission : PICTURE_PERMISSIONS) {
            shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(permission, true);
        }
        click(main, "Pick image");
        deny(main, 2, denied);
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE)
                .performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(2, shadowOf(main).getLastRequestedPermission().requestCode);
        assertEquals("Ready", result(main));
    }

    @Test
    public void onlyTheCameraDeniedIsAskedForAgain() throws Exception {
        MainParsingActivity main = openDeviceScreen();
        // Only the camera is marked for a rationale, and only the camera is denied.
        shadowOf(main.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.CAMERA, true);

        click(main, "Pick image");
        deny(main, 2, new int[] { PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_GRANTED,
                PackageManager.PERMISSION_GRANTED });
        ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE)
                .performClick();
        ShadowLooper.idleMainLooper();
        // Confirming the dialog must start a new permission request activity.
        ShadowActivity.IntentForResult again = shadowOf(main).getNextStartedActivityForResult();
        assertNotNull("not asked again", again);
        assertEquals(REQUEST_PERMISSIONS, again.intent.getAction());
    }

    @Test
    public void anInterruptedPermissionRequestLeavesTheScreenAsItWas() throws Exception {
        MainParsingActivity main = openDeviceScreen();

        click(main, "Pick image");
        // Cancelling the permission activity returns no grant results, and the label stays at
        // Ready without an error reaching the script.
        shadowOf(main).receiveResult(shadowOf(main).getNextStartedActivityForResult().intent,
                Activity.RESULT_CANCELED, null);
        AppDriver.idle(200);
        assertEquals("Ready", result(main));
    }

    @Test
    public void locationFixIsStoredAndReadBackByTheLuaCallback() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainParsingActivity main = openDeviceScreen();
        click(main, "Locate");

        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(47.37);
        fix.setLongitude(8.54);
        fix.setTime(System.currentTimeMillis());
        // The simulated fix is delivered to the listener registered by Locate, and the handler
        // reports its latitude and longitude.
        shadowOf((LocationManager) main.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(fix);
        AppDriver.idle(500);

        assertEquals("Location 47.37,8.54", result(main));
        // Idling past thirty seconds after a fix must not replace the result with the timeout
        // error.
        ShadowLooper.idleMainLooper(31, TimeUnit.SECONDS);
        assertEquals("Location 47.37,8.54", result(main));
    }

    @Test
    public void locationWithoutAFixTimesOutAfterThirtySeconds() throws Exception {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainParsingActivity main = openDeviceScreen();
        click(main, "Locate");

        // At 29 seconds the handler is still waiting and the label still reads Ready.
        ShadowLooper.idleMainLooper(29, TimeUnit.SECONDS);
        assertEquals("Ready", result(main));
        // Two more seconds pass the thirty-second limit, and the timeout reaches the script as
        // error -200.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        assertEquals("Location error -200", result(main));
    }
}
