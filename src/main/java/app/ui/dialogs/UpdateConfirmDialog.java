/*
 * Asks whether to install an update, reusing InfoDialog's title and message. Yes starts the APK
 * download through DownloadClickListener, whose callback later installs the file or reports
 * failure. No, back or an outside touch finishes the host activity.
 */
package app.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentActivity;

import com.zalvalix.fit.R;

import app.config.AppConstants;
import app.config.Localizer;

public class UpdateConfirmDialog extends InfoDialog {
    @Override
    public AppConstants.DialogType getDialogType() {
        return AppConstants.DialogType.CONFIRM_UPDATE;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // Cancelling has the same effect as No, and the fragment must be attached.
        getActivity().finish();
    }

    @Override
    @NonNull
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        AlertDialog dialog = (AlertDialog) super.onCreateDialog(savedInstanceState);
        // The download listener keeps this activity, which the callback later uses to launch the
        // installer or to finish.
        FragmentActivity activity = getActivity();
        // They replace the OK button InfoDialog's builder already set.
        dialog.setButton(DialogInterface.BUTTON_POSITIVE, Localizer.getResourceText(activity, R.string.mobile_yes), new DownloadClickListener(this, activity));
        dialog.setButton(DialogInterface.BUTTON_NEGATIVE, Localizer.getResourceText(activity, R.string.mobile_no), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                UpdateConfirmDialog.this.getActivity().finish();
            }
        });
        return dialog;
    }
}
