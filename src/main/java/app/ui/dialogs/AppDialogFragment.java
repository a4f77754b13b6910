/*
 * Base for the app's dialogs. It keeps each instance across configuration changes and, when the
 * dialog is dismissed while attached, posts message code 1 carrying the dialog to the hosting
 * ScreenActivity's handler.
 */
package app.ui.dialogs;

import android.content.DialogInterface;
import android.os.Bundle;

import app.ui.ScreenActivity;

/**
 * Abstract class for all further dialogs
 */

public abstract class AppDialogFragment extends BaseDialogFragment
{
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		setRetainInstance(true);
	}

	@Override
	public void onDismiss(DialogInterface dialog)
	{
		if(AppDialogFragment.this.getActivity() != null)
			((ScreenActivity) AppDialogFragment.this.getActivity()).handler.sendMessage(((ScreenActivity) AppDialogFragment.this.getActivity()).handler.obtainMessage(1, AppDialogFragment.this));
	}
}
