/*
 * Shows a time of day in a non-focusable text field that opens a time picker dialog on tap, and
 * lets scripts read or write the time as milliseconds. The click listener creates one
 * TimePickerFragment lazily, reuses it, and seeds it each time with the field's current text. The
 * picker writes the chosen time back through setTextOrEmpty. lua_getTime, lua_setTime and
 * prepareScript convert between milliseconds and text using the locale's default time format in
 * UTC.
 */
package com.zalvalix.fit.ui.elements;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.zalvalix.fit.util.uicontrols.NoMenuEditText;

import ui.drawable.ViewBackground;
import app.database.LuaForm;
import app.ui.dialogs.TimePickerFragment;
import app.util.UtcDate;

import java.io.FileNotFoundException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Date;
import java.util.TimeZone;

import org.ixnefen.luajava.InvocationProxyRegistry;

public class HLTimeField extends AbstractTextField {
    /**
     * Shared across clicks and stays null until the first tap.
     */
    public TimePickerFragment timePicker = null;

    static {
        InvocationProxyRegistry.registerInvocationProxy(new HLTimeFieldInvocationProxy(HLTimeField.class));
    }

    public HLTimeField() {
    }

    @Override
    public void setupView(View theView, final LuaForm form) throws Exception {
        super.setupView(theView, form);
        final HLTimeField field = this;
        View view = getView(form);
        // Because the view is not focusable, a tap reaches the click listener instead of starting
        // text entry.
        view.setFocusable(false);
        view.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                //If a datetimepicker is showing, not reopen
                if (timePicker != null) {
                    // A tap while the dialog is already showing is ignored, so the dialog is not
                    // shown twice.
                    if (timePicker.getDialog() != null) {
                        if (timePicker.getDialog().isShowing()) {
                            return;
                        }
                    }
                }

                String value = ((TextView) getView(form)).getText().toString();

                if (timePicker == null) {
                    TimePickerFragment picker = new TimePickerFragment();
                    picker.timeSetListener = new TimePickerDialog.OnTimeSetListener() {
                        @Override
                        public void onTimeSet(TimePicker view, int hour, int minute) {
                            String dateTime = null;
                            try {
                                // The picked values are zero-padded (9 and 5 give "09:05"), parsed
                                // as HH:mm and reformatted. If parsing fails, dateTime stays null
                                // and is still passed to setTextOrEmpty.
                                dateTime = UtcDate.parse(String.format("%02d:%02d", hour, minute), "HH:mm").formatTime();
                            } catch (ParseException e) {
                                e.printStackTrace();
                            }
                            try {
                                // Exceptions from writing the text are discarded, so the dialog
                                // callback never throws.
                                field.setTextOrEmpty((TextView) getView(form), dateTime);
                            } catch (Exception e) {
                            }
                        }
                    };
                    //Set listener for NOW button
                    picker.showListener = new DialogInterface.OnShowListener() {
                        @Override
                        public void onShow(DialogInterface dialog) {
                            // Replacing the neutral button's listener after the dialog is shown
                            // removes its default dismiss. The button then only moves the picker
                            // to the current hour and minute in the device's time zone.
                            Button button = ((AlertDialog) dialog).getButton(TimePickerDialog.BUTTON_NEUTRAL);
                            button.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View view) {
                                    //Get current date&time
                                    Date date = new Date(java.util.Calendar.getInstance().getTimeInMillis());
                                    TimePickerDialog dialog = (TimePickerDialog) timePicker.getDialog();
                                    java.util.Calendar current = java.util.Calendar.getInstance();
                                    current.setTime(date);
                                    int hour = current.get(java.util.Calendar.HOUR_OF_DAY);
                                    int minute = current.get(java.util.Calendar.MINUTE);
                                    dialog.updateTime(hour, minute);
                                }

                            });
                        }
                    };
                    picker.initialTime = value;
                    timePicker = picker;
                } else {
                    // The existing picker is reused, so only its initial time is refreshed from
                    // the field text.
                    timePicker.initialTime = value;
                }
                form.activity.showFragment(timePicker);
            }
        });
    }

    @Override
    public void createView(LuaForm form) {
        backgroundHandler = new ViewBackground();
        // Inflated without a parent; the layout's root view must be a NoMenuEditText for the cast
        // to hold.
        registerView((NoMenuEditText) LayoutInflater.from(form.activity).inflate(com.zalvalix.fit.R.layout.layout_no_menu_edit_text, null), form);

        super.createView(form);
    }

    public long lua_getTime(LuaForm form) {
        UtcDate date = null;
        try {
            String datestring = ((TextView) getView(form)).getText().toString();
            // The text is parsed with the locale's default time format in UTC, so the resulting
            // Date falls on 1 January 1970 UTC; text for 10:30 gives 37,800,000 ms. Text that
            // fails to parse makes the method return -1.
            DateFormat df = DateFormat.getTimeInstance();
            //We will set utc timezone to convert to fit timestamp
            date = new UtcDate();
            df.setTimeZone(TimeZone.getTimeZone("utc"));
            date.date = df.parse(datestring);
        } catch (ParseException e) {
            e.printStackTrace();
            date = null;
        }

        return (date == null) ? -1 : date.getTimeMillis();
    }

    public void lua_setTime(long value, LuaForm form) throws FileNotFoundException {
        String result = null;
        // Negative values clear the field through lua_setText(null). Other values are formatted in
        // UTC, so 37,800,000 shows 10:30 in the locale's format and 0 shows midnight.
        if (value > -1) {
            Date date = new Date(value);
            //Set utc timezone to convert to fit timestamp
            DateFormat df = DateFormat.getTimeInstance();
            df.setTimeZone(TimeZone.getTimeZone("utc"));
            result = df.format(date);
        }
        lua_setText(result, form);
    }

    @Override
    public void prepareScript(String resourcePath, LuaForm form) {

        super.prepareScript(resourcePath, form);
        if (resourcePath == null) {
            String ds = resolveValue(null, form);//We just don't fill when ds and value are missing
            if ((ds == null) && (getAttribute("data_source") == null)) {
                return;
            }
            //Apply
            suppressChange = true;
            String result = "";
            EditText edt = (EditText) getView(form);
            // The data value must be milliseconds written as a decimal long. Null or empty leaves
            // the field empty, and Long.parseLong throws on any other text.
            if ((ds != null) && (!"".equals(ds))) {
                long value = Long.parseLong(ds);
                Date date = new Date(value);
                //Set utc timezone to convert to fit timestamp
                DateFormat df = DateFormat.getTimeInstance();
                df.setTimeZone(TimeZone.getTimeZone("utc"));
                result = df.format(date);
            }
            edt.setText(result);
        }

    }
}
