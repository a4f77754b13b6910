/*
 * Builds an alert dialog from the title, message, optional details and Settings flag that the
 * factory methods store in the arguments. When details are given, an inflated layout is used,
 * where tapping the icon or its label toggles the extra text; otherwise the message is shown
 * plainly. Dismissing the dialog while it is attached to an activity ends the app's process. So
 * any way of closing it, whether OK, Settings, back or an outside touch, terminates the app.
 */
package app.ui.dialogs;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.zalvalix.fit.R;

import app.config.AppConstants;
import app.config.Localizer;

public class ErrorDialog extends AppDialogFragment {
	/**
	 * Tracks attachment so that a dismissal arriving after onDetach leaves the process running.
	 */
	public boolean detached = false;

	/**
	 * Gives a title and message only, with no details and no Settings button.
	 */
	public static ErrorDialog newError(String str, String str2) {
		return newInstance(str, str2, null, false);
	}

	public static ErrorDialog newErrorWithDetails(String str, String str2, String str3) {
		return newInstance(str, str2, str3, false);
	}

	/**
	 * Null and empty titles and details are treated alike when the dialog is built, and
	 * withSettings adds a button that opens the system settings.
	 */
	public static ErrorDialog newInstance(String str, String str2, String str3, boolean z) {
		ErrorDialog errorDialog = new ErrorDialog();
		Bundle bundle = new Bundle();
		bundle.putString("title", str);
		bundle.putString("message", str2);
		bundle.putString("moreDetails", str3);
		bundle.putBoolean("withSettings", z);
		errorDialog.setArguments(bundle);
		return errorDialog;
	}

	@Override
	public AppConstants.DialogType getDialogType() {
		return AppConstants.DialogType.ERROR;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceBundle) {
		String arguments = getArguments().getString("title");
		String arguments2 = getArguments().getString("message");
		String arguments3 = getArguments().getString("moreDetails");
		boolean arguments4 = getArguments().getBoolean("withSettings");
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity(), R.style.DialogTheme);
		// Empty strings become null here, so the checks below and the divider hiding treat them as
		// missing.
		if (arguments == null || "".equals(arguments)) {
			arguments = null;
		}
		if (arguments != null) {
			builder.setTitle(arguments);
		}
		if (arguments3 == null || "".equals(arguments3)) {
			arguments3 = null;
		}
		if (arguments3 != null) {
			View inflate = LayoutInflater.from(getActivity()).inflate(R.layout.error_view, null);
			((TextView) inflate.findViewById(R.id.detailsTextView)).setText(Localizer.getResourceText(getActivity(), R.string.mobile_label_more_details));
			// The layout's message view is filled only for a non-empty message.
			if (arguments2 != null && !"".equals(arguments2)) {
				((TextView) inflate.findViewById(R.id.message)).setText(arguments2);
			}
			((TextView) inflate.findViewById(R.id.messageMoreTextView)).setText(arguments3);
			inflate.findViewById(R.id.detailsImageView).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					// isShown is true only when the details view and all its ancestors are
					// visible, and it decides which way this tap toggles.
					if (inflate.findViewById(R.id.messageMoreTextView).isShown()) {
						inflate.findViewById(R.id.messageMoreTextView).setVisibility(View.GONE);
						((TextView) inflate.findViewById(R.id.detailsTextView)).setText(Localizer.getResourceText(ErrorDialog.this.getActivity(), R.string.mobile_label_more_details));
						((ImageView) inflate.findViewById(R.id.detailsImageView)).setImageResource(R.drawable.more);
						return;
					}
					inflate.findViewById(R.id.messageMoreTextView).setVisibility(View.VISIBLE);
					((TextView) inflate.findViewById(R.id.detailsTextView)).setText(Localizer.getResourceText(ErrorDialog.this.getActivity(), R.string.mobile_label_hide_details));
					((ImageView) inflate.findViewById(R.id.detailsImageView)).setImageResource(R.drawable.hide);
				}
			});
			// Tapping the label reuses the icon's handler, so both change the same state.
			inflate.findViewById(R.id.detailsTextView).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					inflate.findViewById(R.id.detailsImageView).performClick();
				}
			});
			builder.setView(inflate);
		} else if (arguments2 != null && !"".equals(arguments2)) {
			// Without details, the message, if there is one, goes into the standard message area.
			builder.setMessage(arguments2);
		}
		// The empty handler leaves the dialog to dismiss itself, which then ends the process
		// through onDismiss.
		builder.setPositiveButton(Localizer.getResourceText(getActivity(), R.string.mobile_ok), new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialogInterface, int i) {
			}
		});
		if (arguments4) {
			builder.setNegativeButton(Localizer.getResourceText(getActivity(), R.string.mobile_settings), new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialogInterface, int i) {
					// The button still dismisses the dialog after opening settings, so onDismiss
					// ends the process right afterwards.
					if (ErrorDialog.this.getActivity() != null) {
						Intent intent = new Intent("android.settings.SETTINGS");
						ErrorDialog.this.getActivity().startActivity(intent);
					}
				}
			});
		}
		builder.setCancelable(true).setIcon(android.R.drawable.ic_dialog_alert);
		AlertDialog create = builder.create();
		if (arguments == null || "".equals(arguments)) {
			// the divider may not exist before the dialog content is installed
			View titleDivider = create.findViewById(getActivity().getResources().getIdentifier("android:id/titleDivider", null, null));
			if (titleDivider != null) {
				titleDivider.setVisibility(View.GONE);
			}
		}
		return create;
	}

	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		this.detached = false;
	}

	@Override
	public void onDetach() {
		super.onDetach();
		this.detached = true;
	}

	@Override
	public void onDismiss(DialogInterface dialogInterface) {
		if (!this.detached && getActivity() != null) {
			// Killing its own pid stops the whole app at once.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}
}
