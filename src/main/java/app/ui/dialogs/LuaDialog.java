/*
 * Reuses InfoDialog's title and message and sets the buttons from the string arrays under
 * "positiveButton" and "negativeButton", using the first element of each as its label. A click
 * records which button was used by writing that key under "Actions" in this fragment's arguments.
 */
package app.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.zalvalix.fit.R;

import app.config.AppConstants;
import app.config.Localizer;
import app.database.LuaForm;

public class LuaDialog extends InfoDialog {
	public static final int DEFAULT_CODE;

	public LuaForm luaRunner = null;

	static {
		DEFAULT_CODE = 0;
	}

	@Override
	public AppConstants.DialogType getDialogType() {
		return AppConstants.DialogType.LUA;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceBundle) {
		AlertDialog infoDialog = (AlertDialog) super.onCreateDialog(savedInstanceBundle);
        String[] arguments = getArguments().getStringArray("positiveButton");
        String[] arguments2 = getArguments().getStringArray("negativeButton");
		if (arguments != null) {
			String str = arguments[0];
			// A null or empty label falls back to the localized OK text, and each array that is
			// present must have at least one element.
			infoDialog.setButton(DialogInterface.BUTTON_POSITIVE, str != null && !"".equals(str) ? str : Localizer.getResourceText(getActivity(), R.string.mobile_ok), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					LuaDialog.this.getArguments().putString("Actions", "positiveButton");
				}
			});
		}
		if (arguments2 != null) {
			String str2 = arguments2[0];
			// Here the fallback label is the localized Cancel text.
			infoDialog.setButton(DialogInterface.BUTTON_NEGATIVE, str2 != null && !"".equals(str2) ? str2 : Localizer.getResourceText(getActivity(), R.string.mobile_cancel), new NegativeButtonListener(this));
		}
		// With neither array, a plain OK button replaces InfoDialog's and records nothing.
		if (arguments == null && arguments2 == null) {
			infoDialog.setButton(DialogInterface.BUTTON_POSITIVE, Localizer.getResourceText(getActivity(), R.string.mobile_ok), OkClickListener.INSTANCE);
		}
		return infoDialog;
	}
}
