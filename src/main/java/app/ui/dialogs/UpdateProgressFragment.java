/*
 * Shows a downloading-update progress dialog while an HLAsyncTask runs, titled from the "title"
 * argument. Touching outside never cancels it, and back cancels it only when a task is set.
 * Cancelling an unfinished task stops the task and finishes the whole hosting activity.
 */
package app.ui.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalvalix.fit.R;
import com.zalvalix.fit.util.HLAsyncTask;

import app.config.Localizer;
import app.config.AppConstants.DialogType;

public class UpdateProgressFragment extends AppDialogFragment
{
	public HLAsyncTask task = null;

	@Override
	public DialogType getDialogType()
	{
		return DialogType.UPDATE;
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
			task.cancel(true);
			// Unlike ProgressDialogFragment, no canceling dialog is shown; the hosting activity
			// closes at once.
			getActivity().finish();
		}
	}

	@Override
	@NonNull
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		// Use the Builder class for convenient dialog construction
		String title = getArguments().getString("title");
		// Arguments must be set before the dialog is created; a missing "title" key yields a null
		// title.
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(title);
		LayoutInflater inflater = LayoutInflater.from(getActivity());
		@SuppressLint("InflateParams")
		View progressView = inflater.inflate(R.layout.progress_view, null);
		TextView message = progressView.findViewById(R.id.message);
		message.setText(Localizer.getResourceText(getActivity(), R.string.mobile_message_downloading_update));
		builder.setView(progressView);
		AlertDialog dialog = builder.create();
		dialog.setCanceledOnTouchOutside(false);
		dialog.setIcon(0);
		this.setCancelable(task != null);
		return dialog;
	}
}
