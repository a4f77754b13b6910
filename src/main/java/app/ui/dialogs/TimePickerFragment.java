/*
 * Builds a 24-hour time picker, themed through ViewUtils and wired to the time-set and show
 * listeners held in public fields, which must be assigned before the dialog is created. The
 * starting hour and minute come from initialTime, parsed with the default locale's time format.
 * When initialTime is empty or unparseable, the current time is used instead. On dismissal it
 * clears the ScreenActivity's transitioning state before the base dismissal runs.
 */
package app.ui.dialogs;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalvalix.fit.R;

import app.config.Localizer;
import app.config.ViewUtils;
import app.config.AppConstants.DialogType;
import app.ui.ScreenActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

/**
 * Creates object of type TimePickerDialog
 */

public class TimePickerFragment extends AppDialogFragment
{
	public String initialTime = null;
	public TimePickerDialog.OnTimeSetListener timeSetListener;
	public DialogInterface.OnShowListener showListener;

	@Override
	public DialogType getDialogType()
	{
		return DialogType.TIME_PICKER;
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState)
	{
		TimePickerDialog picker = new TimePickerDialog(TimePickerFragment.this.getContext(),
						ViewUtils.getDialogThemeResource(TimePickerFragment.this.getContext(), TimePickerDialog.class),
						timeSetListener, 0, 0, true);
		picker.setOnShowListener(showListener);
		// This button has an empty handler, so clicking it only closes the dialog, which is the
		// default for dialog buttons.
		picker.setButton(DialogInterface.BUTTON_NEUTRAL, Localizer.getResourceText(TimePickerFragment.this.getContext(), R.string.mobile_label_current_time), new DialogInterface.OnClickListener()
		{
			@Override
			public void onClick(DialogInterface arg0, int arg1)
			{
			}
		});

		// Set initial time
		if(!TextUtils.isEmpty(initialTime))// passed in
		{
			try
			{
				// Hour and minute are read from the parsed date in the device time zone, the same
				// zone the format parses in.
				java.util.Date date = DateFormat.getTimeInstance().parse(initialTime);
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(date);
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				Calendar minuteCal = Calendar.getInstance();
				minuteCal.setTime(date);
				int minute = minuteCal.get(Calendar.MINUTE);
				picker.updateTime(hour, minute);
			}
			catch(ParseException pe)
			{
				// Unrecognized time format - default to the current time
				Calendar now = Calendar.getInstance();
				long present = now.getTimeInMillis();
				java.util.Date today = new Date(present);
				Calendar calendar = Calendar.getInstance();
				calendar.setTime(today);
				int hour = calendar.get(Calendar.HOUR_OF_DAY);
				Calendar minuteCal = Calendar.getInstance();
				minuteCal.setTime(today);
				int minute = minuteCal.get(Calendar.MINUTE);
				picker.updateTime(hour, minute);
				pe.printStackTrace();
			}
		}
		else
		{
			Calendar now = Calendar.getInstance();
			long present = now.getTimeInMillis();
			java.util.Date today = new Date(present);
			Calendar calendar = Calendar.getInstance();
			calendar.setTime(today);
			int hour = calendar.get(Calendar.HOUR_OF_DAY);
			Calendar minuteCal = Calendar.getInstance();
			minuteCal.setTime(today);
			int minute = minuteCal.get(Calendar.MINUTE);
			picker.updateTime(hour, minute);
		}

		// An empty title keeps the picker free of a title bar text.
		picker.setTitle("");

		return picker;
	}

	@Override
	public void onDismiss(DialogInterface arg0)
	{
		// Skipped when the activity is gone, finishing, or not a ScreenActivity.
		if(TimePickerFragment.this.getActivity() != null && !TimePickerFragment.this.getActivity().isFinishing() && TimePickerFragment.this.getActivity() instanceof ScreenActivity)
			((ScreenActivity) TimePickerFragment.this.getActivity()).clearTransitioning();
		// Super runs last, so the base class's handler message is sent after transitioning is
		// cleared.
		super.onDismiss(arg0);
	}
}
