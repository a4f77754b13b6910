/*
 * Shows a platform date picker set either to a date parsed from initialDate or to today, and
 * passes the chosen date to dateSetListener. The caller assigns the three public fields before the
 * dialog is shown, because onCreateDialog reads them once when it builds the dialog. A neutral
 * current-date button and an empty title are added. On dismissal, a ScreenActivity host that still
 * exists has its transitioning state cleared before the normal dismissal runs.
 */
package app.ui.dialogs;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.TextUtils;

import com.zalvalix.fit.R;

import app.config.AppConstants;
import app.config.Localizer;
import app.config.ViewUtils;
import app.ui.ScreenActivity;

import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;

public class DatePickerDialogFragment extends AppDialogFragment {
    /**
     * These are plain fields rather than arguments, so a fragment that the framework recreates
     * starts with them unset.
     */
    public DatePickerDialog.OnDateSetListener dateSetListener;
    public String initialDate = null;
    public DialogInterface.OnShowListener showListener;

    @Override
    public AppConstants.DialogType getDialogType() {
        return AppConstants.DialogType.DATE_PICKER;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The picker starts at 1 January 1900 (month 0). Both branches below move it, except when
        // parsing fails, which leaves that start date in place.
        DatePickerDialog dialog = new DatePickerDialog(getContext(), ViewUtils.getDialogThemeResource(getContext(), DatePickerDialog.class), this.dateSetListener, 1900, 0, 1);
        dialog.setOnShowListener(this.showListener);
        // The empty handler means the click only dismisses the dialog.
        dialog.setButton(DialogInterface.BUTTON_NEUTRAL, Localizer.getResourceText(getContext(), R.string.mobile_label_current_date), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
            }
        });
        if (!TextUtils.isEmpty(this.initialDate)) {
            // initialDate must be in the default locale's short form.
            DateFormat indicatorDf = DateFormat.getDateInstance(DateFormat.SHORT);
            try {
                // DateFormat.parse throws ParseException when the start of the text is not a date,
                // and the catch then only prints the stack trace.
                Date selectedDate = indicatorDf.parse(this.initialDate);
                Calendar cal = Calendar.getInstance();
                cal.setTime(selectedDate);
                // MONTH is zero-based, as updateDate expects.
                int selectedYear = cal.get(Calendar.YEAR);
                Calendar cal2 = Calendar.getInstance();
                cal2.setTime(selectedDate);
                int selectedMonth = cal2.get(Calendar.MONTH);
                Calendar cal3 = Calendar.getInstance();
                cal3.setTime(selectedDate);
                // For a date parsed as 14 March 2024, this call receives 2024, 2, 14.
                dialog.updateDate(selectedYear, selectedMonth, cal3.get(Calendar.DAY_OF_MONTH));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // With no initialDate, the picker opens on today's date in the default time zone.
            Calendar cal4 = Calendar.getInstance();
            Date currentDate = new Date(cal4.getTimeInMillis());
            Calendar cal5 = Calendar.getInstance();
            cal5.setTime(currentDate);
            int currentYear = cal5.get(Calendar.YEAR);
            Calendar cal6 = Calendar.getInstance();
            cal6.setTime(currentDate);
            int currentMonth = cal6.get(Calendar.MONTH);
            Calendar cal7 = Calendar.getInstance();
            cal7.setTime(currentDate);
            dialog.updateDate(currentYear, currentMonth, cal7.get(Calendar.DAY_OF_MONTH));
        }
        dialog.setTitle("");
        return dialog;
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        // Only a ScreenActivity that still exists and is not finishing is told to clear its
        // transitioning state.
        if (!(getActivity() == null || getActivity().isFinishing() || !(getActivity() instanceof ScreenActivity))) {
            ((ScreenActivity) getActivity()).clearTransitioning();
        }
        super.onDismiss(dialog);
    }
}
