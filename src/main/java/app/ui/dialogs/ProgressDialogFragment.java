/*
 * Shows an indeterminate progress dialog, tinted orange, while an HLAsyncTask runs. The title and
 * message come from arguments set by newInstance, while the task is held in a field. Back can
 * cancel the dialog only when a task is set. Cancelling an unfinished task shows a second progress
 * dialog with a canceling message, then cancels the task.
 */
package app.ui.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.graphics.PorterDuff;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;

import com.zalvalix.fit.R;
import com.zalvalix.fit.util.HLAsyncTask;

import app.config.Localizer;
import app.config.AppConstants.DialogType;
import app.ui.ScreenActivity;

/**
 * Creates object of type ProgressDialog
 */

public class ProgressDialogFragment extends AppDialogFragment
{
	/**
	 * Task that does work in background while this dialog is displayed
	 * to the user. The dialog is cancelable only if a task is set.
	 */
	public HLAsyncTask task = null;

	/**
	 * Null or empty title and message are accepted; onCreateDialog simply leaves them unset.
	 */
	public static ProgressDialogFragment newInstance(String title, String message, HLAsyncTask task)
	{
		ProgressDialogFragment frag = new ProgressDialogFragment();
		Bundle args = new Bundle();
		args.putString("title", title);
		args.putString("message", message);
		frag.setArguments(args);
		frag.task = task;
		return frag;
	}

	@Override
	public DialogType getDialogType()
	{
		return DialogType.PROGRESS;
	}

	@Override
	public void onAttach(Activity context)
	{
		super.onAttach(context);
	}

	@Override
	public void onCancel(DialogInterface dialog)
	{
		if(task != null && !task.finished)
		{
			// The new dialog keeps the same task, so it also stays cancelable while the
			// cancellation takes effect.
			ProgressDialogFragment frag = newInstance(null, Localizer.getResourceText(getActivity(), R.string.mobile_label_process_canceling), task);
			((ScreenActivity) getActivity()).showFragment(frag);
			task.cancel(true);
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		String title = getArguments().getString("title");
		String message = getArguments().getString("message");
		final ProgressDialog pd = new ProgressDialog(getActivity());
		pd.setOnShowListener(new DialogInterface.OnShowListener()
		{
			@Override
			public void onShow(DialogInterface dialog)
			{
				// Looked up in onShow because the ProgressDialog's views exist only once it is
				// shown. The null check covers layouts without this id.
				ProgressBar progress = ((ProgressBar) pd.findViewById(android.R.id.progress));
				if(progress != null)
				{
					progress.setIndeterminate(true);
					// mutate() keeps the color filter from spreading to other views sharing the
					// same drawable.
					progress.getIndeterminateDrawable()
							.mutate()
							.setColorFilter(getResources().getColor(R.color.orange),
										PorterDuff.Mode.SRC_ATOP);
				}

				// Change divider color
				int dividerId = pd.getContext().getResources()
						.getIdentifier("android:id/titleDivider", null, null);
				// getIdentifier returns 0 when no such id exists, and findViewById then returns
				// null, so the tint is skipped.
				View divider = pd.findViewById(dividerId);
				if(divider != null)
					divider.setBackgroundColor(getResources().getColor(R.color.orange));
			}
		});

		if(title != null && !"".equals(title))
			pd.setTitle(title);
		if(message != null && !"".equals(message))
			pd.setMessage(message);
		// Touching outside never cancels; only back can, and only when setCancelable below is
		// true.
		pd.setCanceledOnTouchOutside(false);
		pd.setIcon(0);
		this.setCancelable(task != null);

		return pd;
	}
}
