/*
 * Shows a title and message from the arguments set by newInfo, with newlines turned into HTML line
 * breaks, and a single OK button. If the message is missing or empty, the title text moves into
 * the message area and the title is removed. LuaDialog and UpdateConfirmDialog build on this
 * dialog and replace its buttons.
 */
package app.ui.dialogs;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Html;

import com.zalvalix.fit.R;

import app.config.AppConstants;
import app.config.Localizer;
import app.ui.ScreenActivity;

public class InfoDialog extends AppDialogFragment {
	public static InfoDialog newInfo(String title, String message) {
		InfoDialog infoDialog = new InfoDialog();
		Bundle arguments = new Bundle();
		arguments.putString("title", title);
		arguments.putString("message", message);
		infoDialog.setArguments(arguments);
		return infoDialog;
	}

	@Override
	public AppConstants.DialogType getDialogType() {
		return AppConstants.DialogType.INFO;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceBundle) {
		String str = null;
        String str2;
        String arguments = getArguments().getString("title");
        String str3 = "message";

        if (getArguments().containsKey(str3)) {
               str2 = getArguments().getString(str3);
        } else {
            str2 = null;
        }
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		if (arguments != null && !"".equals(arguments)) {
			builder.setTitle(arguments);
		}
		if (str2 != null && !"".equals(str2)) {
			// Any HTML markup in the message is rendered, and "a\nb" becomes "a<br/>b", which
			// shows on two lines.
			builder.setMessage(Html.fromHtml(str2.replace("\n", "<br/>")));
		}
		builder.setPositiveButton(Localizer.getResourceText(getActivity(), R.string.mobile_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int i) {
			}
		});
		// The condition reduces to the message being missing or empty. A title of "Saved" with no
		// message then shows "Saved" as the body with no title, since str is always null.
		if ((arguments == null || "".equals(arguments) || str2 == null || "".equals(str2)) && (str2 == null || "".equals(str2))) {
			builder.setMessage(arguments);
			builder.setTitle(str);
		}
		return builder.create();
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		// Only a ScreenActivity that exists and is not finishing has its transitioning state
		// cleared.
		if (!(getActivity() == null || getActivity().isFinishing() || !(getActivity() instanceof ScreenActivity))) {
			((ScreenActivity) getActivity()).clearTransitioning();
		}
		super.onDismiss(dialogInterface);
	}
}
