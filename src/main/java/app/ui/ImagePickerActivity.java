package app.ui;

import android.Manifest;
import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.CursorLoader;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.provider.MediaStore;
import android.provider.Settings;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.core.content.FileProvider;

import com.zalvalix.fit.R;
import com.zalvalix.fit.util.images.ImageUtils;

import app.config.AppConstants;
import app.config.AppConstants.DialogType;
import app.config.ServiceError;
import app.thumbnail.PickerRequest;

import java.io.File;
import java.util.Objects;

/**
 * The ImagePickerActivity is useful for activities which need to pick an image, including the camera.
 * The gallery pick start by simply calling pickImage and providing a desired PickerRequest, the capture image by 
 * calling captureImage. Both methods will handle permissions and will use ImageUtils to process the picture.
 */
public class ImagePickerActivity extends ResultActivity {

    /**
     * A class that implements this interface can be notified of user interactions on the permission alert dialog.
     */
    public interface DialogCallback {
        // nothing to do at this time
    }

    /** Used to notify the user where the permission is missing */
    public AppConstants.DialogType permissionState; // whether or not the permission was denied but can be asked again or
                                                         // never asked

    /** A callback to indicate user interaction on the permission alert dialog */
    public DialogCallback dialogCallback = new DialogCallback() {};

    /**
     * Set by pickImage and captureImage before any permission prompt, so
     * onRequestPermissionsResult can resume the same request after a grant; cleared once a result
     * for request code 4 or 5 has been handled.
     */
    public PickerRequest pendingRequest = null;

    /** The request code of the last permission request answered with a denial */
    private int pendingPermissionCode = 1;

    /**
     * Creates and displays a positive/negative AlertDialog with desired message and button labels.
     * 
     * @param anInAlertMsg      the message that should go on the dialog
     * @param anInOkBtn         -the positive button label
     * @param anInCancelBtn     -the negative button label
     * @param anInCallback      the callback to get notified if user interacted on the dialog
     * @param anInContext       the context from which the dialog needs to be shown
     **/
    public static void showPermissionDialog(String anInAlertMsg, String anInOkBtn, String anInCancelBtn,
            final DialogCallback anInCallback, final Context anInContext) {
        AlertDialog.Builder lBuilder = new AlertDialog.Builder(anInContext);

        // The positive button casts anInContext to ImagePickerActivity, so this dialog may only be
        // shown from that activity; its action depends on permissionState at click time.
        lBuilder.setPositiveButton(anInOkBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface anInDialog, int anInId) {
                anInDialog.dismiss();
                // if the permissions were denied then ask for permissions
                // otherwise if the permission were never ask before ask then take the user to the device settings
                final ImagePickerActivity lActivity = (ImagePickerActivity) anInContext;
                if (lActivity.permissionState.equals(DialogType.DENY)) {
                    // Ask again with the request code of the denied request, so the grant resumes
                    // the same capture or pick.
                    lActivity.checkPermissions(lActivity.pendingPermissionCode, lActivity);
                } else if (lActivity.permissionState.equals(DialogType.NEVER_ASK)) {
                    // Opens the general system settings screen, not the app's own permission page.
                    Intent lTakeUserToSettings = new Intent(Settings.ACTION_SETTINGS);
                    lActivity.startActivity(lTakeUserToSettings);
                }
            }
        });

        lBuilder.setNegativeButton(anInCancelBtn, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface anInDialog, int anInId) {
                anInDialog.dismiss();
                // the callback must be present when the user presses the Cancel button
                Objects.requireNonNull(anInCallback);
            }
        });

        lBuilder.setTitle(anInContext.getResources().getString(R.string.mobile_app_name));
        lBuilder.setMessage(anInAlertMsg);
        lBuilder.setIcon(android.R.drawable.ic_dialog_alert);
        // Not cancelable, so the dialog closes only through one of its two buttons.
        lBuilder.setCancelable(false);
        final AlertDialog lAlertDialog = lBuilder.create();
        lAlertDialog.show();
    }

    /**
     * Check if the user has given the permissions or not. The permissions are only considered given on api 23 or
     * above with a context; otherwise the permissions are requested.
     * 
     * @param anInRequestCode       the request code to be associated with this permission request.
     * @param anInContext           the context form which the permissions are being requested.
     * @return                      true if the permission was already given or false if it was not given.
     */
    @TargetApi(Build.VERSION_CODES.M)
    public final boolean checkPermissions(int anInRequestCode, Context anInContext) {
        boolean lPermissionAllowed = false;
        // The order matters: onRequestPermissionsResult reads the grant results by index 0, 1 and
        // 2 in exactly this order.
        String[] lPermissions =
                new String[] { Manifest.permission.CAMERA, Manifest.permission.READ_EXTERNAL_STORAGE,
                        Manifest.permission.WRITE_EXTERNAL_STORAGE };
        // Below API 23 or with a null context lPermissionAllowed stays false, so the request
        // branch always runs and false is returned.
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && anInContext != null) {
            lPermissionAllowed = true;
            // iterate through the permissions to make sure all have been authorized
            for (String lPermission : lPermissions) {
                if (ContextCompat.checkSelfPermission(anInContext, lPermission) != PackageManager.PERMISSION_GRANTED) {
                    lPermissionAllowed = false;
                    break;
                }
            }
        }
        // request permissions if required
        if (!lPermissionAllowed) {
            // anInContext must be an Activity here; the answer arrives in
            // onRequestPermissionsResult with anInRequestCode.
            ActivityCompat.requestPermissions((Activity) anInContext, lPermissions, anInRequestCode);
            return false;
        }
        return true;
    }

    /**
     * This call opens the device default gallery for user to pick an image. Before launching the gallery it needs to
     * make sure if it has permission to launch the gallery or otherwise ask the permission. The it launched the gallery
     * with the startActivityForResult call which will return for processing in onActivityResult.
     * 
     * @param anInPendingRequest       the PickerRequest which needs to be used to process the received image.
     */
    public void pickImage(PickerRequest anInPendingRequest) {
        // Stored before the permission check so a grant delivered later can resume with the same
        // request.
        pendingRequest  = anInPendingRequest;
        // check if the permissions were already given. If they were it will be true and the gallery will be launched.
        // If it is not given the requestPermission will launch a popup asking to grant permissions.
        // if permission is granted the result will be delivered to
        // onRequestPermissionsResult
        boolean lPermissionGranted = true;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // Request code 2 routes a later grant back to pickImage.
            lPermissionGranted = checkPermissions(2, this);
        }
        if (lPermissionGranted) {
            // Request code 5 marks a gallery result in onActivityResult.
            startActivityForResult(new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI), 5);
        }
    }

    /**
     * Turns a content Uri into a file path through the MediaStore DATA column, or takes the path
     * directly for a file Uri, then passes it with pendingRequest's settings to ImageUtils.
     * pendingRequest must be set when this runs.
     */
    public final void handleImageResult(final Uri inUri) {
        String lUri = null;

        // Check if we use the internal gallery
        if (!inUri.getScheme().equalsIgnoreCase("file")) {
            final String[] lColumn = { MediaStore.Images.Media.DATA };
            final CursorLoader lCursorloader = new CursorLoader(this, inUri, lColumn, null, null, null);
            final Cursor lCursor = lCursorloader.loadInBackground();
            try {
                final int lColumnIndex = lCursor.getColumnIndexOrThrow(MediaStore.Images.Media.DATA);
                // Only the first row is read; the Uri is expected to name a single image.
                lCursor.moveToFirst();
                lUri = lCursor.getString(lColumnIndex);
            } finally {
                lCursor.close();
            }
        } else {
            lUri = inUri.getPath();
        }

        // bring the picture to the desired size
        new ImageUtils().rotateAndCompressPicture(pendingRequest.getHlForm(), lUri, pendingRequest.getPictureName(),
                pendingRequest.getResultHandlerScriptFile(), pendingRequest.getResultHandlerScriptFunc());
    }

    /**
     * This method is used to capture an image from the devices camera. It needs to have the desired PickerRequest
     * object which will give the details for processing of the picture. This call needs the CAMERA and external
     * storage permissions. If the permissions are not given the call will not be launched. After the proper
     * permissions are verified this will prompt the user to capture the image using the android camera.
     *
     * @param anInPendingRequest       the PickerRequest object used to process the received image.
     */
    public void captureImage(PickerRequest anInPendingRequest) {
        // To check if there is an available camera
        final Intent lTakePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // if there is a camera, continue and send the picture to the intended file.
        // required to have the CAMERA and EXTERNAL_STORAGE permissions
        if (lTakePictureIntent.resolveActivity(getPackageManager()) != null) {
            // Stored before the permission check so a grant can resume the capture.
            pendingRequest = anInPendingRequest;
            boolean lPermissionGranted = true;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Request code 1 routes a later grant back to captureImage.
                lPermissionGranted = checkPermissions(1, this);
            }
            if (lPermissionGranted) {
                // Storing the output picture in a file.
                final String lFileName = pendingRequest.getPictureName();
                File lPicFile = null;
                final File lMediaStorageDir =
                        new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES),
                                getApplicationInfo().loadLabel(getPackageManager()).toString());
                // The file goes into a folder named after the app label inside the public Pictures
                // directory, as Pictures/label/pictureName.
                if (lMediaStorageDir.exists() || lMediaStorageDir.mkdirs()) {
                    lPicFile = new File(lMediaStorageDir.getPath() + File.separator + lFileName);
                }
                if (lPicFile == null) {
                    pendingRequest.callHandlerScript(new ServiceError(-700), null, false);
                    pendingRequest = null;
                    return;
                }
                // The plain file Uri is kept for handleImageResult, which takes its path directly
                // because the scheme is file; the camera app receives a FileProvider content Uri
                // instead.
                pendingRequest.setPictureUri(Uri.fromFile(lPicFile));
                // The provider authority is the package name followed by .fileProvider.
                lTakePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                        FileProvider.getUriForFile(this,
                                getApplicationContext().getPackageName() + ".fileProvider", lPicFile));
                // Request code 4 marks a camera result in onActivityResult.
                startActivityForResult(lTakePictureIntent, 4);
            }
        }
    }

    /**
     * Codes 4 and 5 are handled only while pendingRequest is set. A cancel calls the handler
     * script with true as its third argument, other exceptions report ServiceError -700 for the
     * camera or -701 for the gallery, and IllegalArgumentException is thrown on to the caller.
     * Result codes other than OK and CANCELED only clear pendingRequest.
     */
    @Override
    public void onActivityResult(int anInRequestCode, int anInResultCode, Intent anInData) {
        super.onActivityResult(anInRequestCode, anInResultCode, anInData);
        // Activity result for Camera capture.
        if (anInRequestCode == 4 && pendingRequest != null) {
            try {
                if (anInResultCode == RESULT_OK) {
                    // bring the picture to the desired size if it was captured successfully
                    handleImageResult(pendingRequest.getPictureUri());
                } else if (anInResultCode == RESULT_CANCELED) {
                    pendingRequest.callHandlerScript(null, null, true);
                }
                // Handle system errors
            } catch (IllegalArgumentException systemException) {
                throw systemException;
            } catch (Exception otherException) {
                pendingRequest.callHandlerScript(new ServiceError(-700), null, false);
            }

            // nobody else will need this instance
            pendingRequest = null;
            // Activity result for Picture gallery.
        } else if (anInRequestCode == 5 && pendingRequest != null) {
            try {
                if (anInResultCode == RESULT_OK) {
                    // retrieve the picture as an uri
                    handleImageResult(anInData.getData());
                } else if (anInResultCode == RESULT_CANCELED) {
                    pendingRequest.callHandlerScript(null, null, true);
                }
                // Handle system errors
            } catch (IllegalArgumentException systemException) {
                throw systemException;
            } catch (Exception otherException) {
                pendingRequest.callHandlerScript(new ServiceError(-701), null, false);
            }

            // nobody else will need this instance
            pendingRequest = null;
        }
    }

    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onRequestPermissionsResult(int anInRequestCode, @NonNull String[] anInPermissions,
            @NonNull int[] anInGrantResults) {
        // Codes 1 and 2 are this class's own requests; any other code goes to the superclass.
        switch (anInRequestCode) {
            case 1:
            case 2: {
                // Indexes follow the array in checkPermissions: camera, read storage, write
                // storage. All three must be granted, and the retried call checks permissions
                // again before launching.
                if (anInGrantResults.length < 3) {
                    // an interrupted request delivers empty arrays and counts as a cancellation
                    break;
                }
                pendingPermissionCode = anInRequestCode;
                if (anInGrantResults[0] == PackageManager.PERMISSION_GRANTED
                        && anInGrantResults[1] == PackageManager.PERMISSION_GRANTED
                        && anInGrantResults[2] == PackageManager.PERMISSION_GRANTED) {
                    // permission was granted, process the image accordingly
                    if (anInRequestCode == 1) {
                        captureImage(pendingRequest);
                    } else {
                        pickImage(pendingRequest);
                    }
                } else {
                    // permission denied, figure out exactly which permission was denied.
                    boolean lIsCameraPermission = anInGrantResults[0] == PackageManager.PERMISSION_GRANTED
                            || shouldShowRequestPermissionRationale(Manifest.permission.CAMERA);
                    // shouldShowRequestPermissionRationale also returns false for a permission
                    // that is already granted, so a granted permission counts as one that may be
                    // asked again.
                    boolean lIsReadExternalPermission = anInGrantResults[1] == PackageManager.PERMISSION_GRANTED
                            || shouldShowRequestPermissionRationale(Manifest.permission.READ_EXTERNAL_STORAGE);
                    boolean lIsWriteExternalPermission = anInGrantResults[2] == PackageManager.PERMISSION_GRANTED
                            || shouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE);

                    // Different cases when the permission is missing.
                    // 1. permission is denied, but can be asked again for a confirmation
                    // 2. permission was denied, and can never be asked again without going through the settings
                    if (lIsCameraPermission && lIsReadExternalPermission && lIsWriteExternalPermission) {
                        // Enable "Ask Again" dialog and denied permission.
                        permissionState = DialogType.DENY;
                        // Reached only when each of the three is granted or may show a rationale;
                        // the positive button then asks again with the same request code.
                        ImagePickerActivity.showPermissionDialog(getString(R.string.mobile_error_request_permissions),
                                getString(R.string.mobile_label_grant_permissions), getString(R.string.mobile_cancel),
                                dialogCallback, this);
                    } else {
                        // Enable "Go to Settings" dialog and the permission can never be asked that's why the
                        // never_ask parameter.
                        permissionState = DialogType.NEVER_ASK;
                        // Reached when any of the three fails the rationale check; the positive
                        // button opens the system settings.
                        ImagePickerActivity.showPermissionDialog(getString(R.string.mobile_error_request_settings),
                                getString(R.string.mobile_label_go_to_settings), getString(R.string.mobile_cancel),
                                dialogCallback, this);
                    }

                }
            }
            break;
            default: {
                // do not interfere with other permissions
                super.onRequestPermissionsResult(anInRequestCode, anInPermissions, anInGrantResults);
            }
            break;
        }
    }
}
