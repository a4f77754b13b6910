/*
 * Clears the activity's updateState when the dialog this listener is attached to is dismissed, so
 * the activity stops holding that state.
 */
package app.ui;

import android.content.DialogInterface;

import com.zalvalix.fit.ui.MainParsingActivity;

public final class ParsingDismissListener implements DialogInterface.OnDismissListener {

	public final MainParsingActivity activity;

	public ParsingDismissListener(MainParsingActivity activity){
		this.activity = activity;
	}

	@Override
	public final void onDismiss(DialogInterface dialog) {
		activity.updateState = null;
	}
}
