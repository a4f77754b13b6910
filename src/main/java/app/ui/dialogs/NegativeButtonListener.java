/*
 * Handles clicks on LuaDialog's negative button by recording "negativeButton" under "Actions" in
 * the dialog's arguments. Any exception there, such as from missing arguments, is shown by the
 * host ScreenActivity, or only recorded when no activity is attached.
 */
package app.ui.dialogs;

import android.content.DialogInterface;

import app.ui.ScreenActivity;
import app.util.LaunchUtils;

import java.util.Objects;

public final class NegativeButtonListener implements DialogInterface.OnClickListener {

	public final LuaDialog fragment;

	public NegativeButtonListener(LuaDialog fragment) {
		this.fragment = fragment;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		Objects.requireNonNull(this.fragment);
		try {
			this.fragment.getArguments().putString("Actions", "negativeButton");
        } catch (Exception exception) {
			if (this.fragment.getActivity() != null) {
				((ScreenActivity) this.fragment.getActivity()).showError(exception);
			} else {
				LaunchUtils.recordException(exception);
			}
        }
	}
}
