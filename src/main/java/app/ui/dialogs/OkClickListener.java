/*
 * Shared do-nothing click listener; a click simply lets the dialog dismiss itself.
 */
package app.ui.dialogs;

import android.content.DialogInterface;

public final class OkClickListener implements DialogInterface.OnClickListener {

	public static final OkClickListener INSTANCE = new OkClickListener();

	@Override
	public final void onClick(DialogInterface dialog, int which) {
	}
}
