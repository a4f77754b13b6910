/*
 * Adds a date-entry text field whose value is picked through a dialog rather than typed. setupView
 * makes the field unfocusable and opens one reused DatePickerDialogFragment on each tap. The
 * picked date is written back as text through UtcDate. lua_getDate and lua_setDate convert between
 * that text and epoch milliseconds using the locale's short date format in UTC, with -1 meaning no
 * date. prepareScript fills the field from a stored millisecond value when no data string is
 * given.
 */
package com.zalvalix.fit.ui.elements;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.DialogInterface;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;

import com.zalvalix.fit.R;
import com.zalvalix.fit.util.uicontrols.NoMenuEditText;

import app.database.LuaForm;
import app.util.UtcDate;
import app.ui.dialogs.DatePickerDialogFragment;
import ui.drawable.ViewBackground;

import java.io.FileNotFoundException;
import java.text.DateFormat;
import java.text.ParseException;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import org.ixnefen.luajava.InvocationProxyRegistry;

public class HLDateField extends AbstractTextField
{
    static
    {
        // Registration happens when the class is initialised, so Lua calls on HLDateField can be
        // dispatched without any registration elsewhere.
        InvocationProxyRegistry.registerInvocationProxy(new HLDateFieldInvocationProxy(HLDateField.class));
    }

    public DatePickerDialogFragment datePickerFragment;

    @Override
    public void setupView(final View v, final LuaForm context) throws Exception
    {
        super.setupView(v, context);

        View view = getView(context);
        // With focus off, a tap reaches the click listener below instead of opening the keyboard.
        // The date can therefore only change through the picker or from script.
        view.setFocusable(false);

        view.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // Guards against stacking a second dialog when the field is tapped while the
                // picker is already on screen.
                if (datePickerFragment != null && datePickerFragment.getDialog() != null && datePickerFragment.getDialog().isShowing())
                    return;

                String dateText = ((TextView) getView(context)).getText().toString();

                // The fragment is built lazily on the first tap and then reused. Its listeners
                // refer to this field and this form for as long as the fragment lives.
                if (datePickerFragment == null)
                {
                    datePickerFragment = new DatePickerDialogFragment();
                    datePickerFragment.dateSetListener = new DatePickerDialog.OnDateSetListener()
                    {
                        @Override
                        public void onDateSet(DatePicker view, int year, int month, int day)
                        {
                            String dateText = null;
                            try
                            {
                                // DatePicker months are zero-based, hence month + 1. For example,
                                // day 5, month 0, year 2024 becomes "05-01-2024", which is parsed
                                // as dd-MM-yyyy. If parsing fails, dateText stays null and is
                                // still passed on.
                                dateText = UtcDate.parse(String.format("%02d-%02d-%d", day, (month + 1), year), "dd-MM-yyyy").formatDate();
                            }
                            catch (ParseException e)
                            {
                                e.printStackTrace();
                            }
                            try
                            {
                                // Any exception raised while writing the text is dropped, so a
                                // failed write leaves the field unchanged without reaching the
                                // picker.
                                setTextOrEmpty((TextView) getView(context), dateText);
                            }
                            catch (Exception e)
                            {
                            }
                        }
                    };
                    datePickerFragment.showListener = new DialogInterface.OnShowListener()
                    {
                        @Override
                        public void onShow(DialogInterface dialog)
                        {
                            // The neutral button resets the picker to today's date
                            ((AlertDialog)dialog).getButton(DialogInterface.BUTTON_NEUTRAL).setOnClickListener(new View.OnClickListener()
                            {
                                @Override
                                public void onClick(View view)
                                {
                                    // Reads the current time and splits it into year, month and
                                    // day with the default-zone Calendar. The month is already
                                    // zero-based, as DatePickerDialog.updateDate expects.
                                    Date date = new Date(Calendar.getInstance().getTimeInMillis());
                                    DatePickerDialog dialog = ((DatePickerDialog) datePickerFragment.getDialog());
                                    Calendar calendar = null;
                                    calendar = Calendar.getInstance();
                                    calendar.setTime(date);
                                    int year = calendar.get(Calendar.YEAR);
                                    calendar = Calendar.getInstance();
                                    calendar.setTime(date);
                                    int month = calendar.get(Calendar.MONTH);
                                    calendar = Calendar.getInstance();
                                    calendar.setTime(date);
                                    int day = calendar.get(Calendar.DAY_OF_MONTH);
                                    dialog.updateDate(
                                        year,
                                        month,
                                        day
                                    );
                                }
                            });

                        }
                    };
                    datePickerFragment.initialDate = dateText;
                }
                else
                {
                    // The picker's starting date is refreshed from the field's current text on
                    // every tap, in both branches, so it follows edits made by script.
                    datePickerFragment.initialDate = dateText;
                }

                context.activity.showFragment(datePickerFragment);
            }
        });
    }

    @Override
    public void createView(final LuaForm context)
    {
        // The background handler is assigned before super.createView runs.
        backgroundHandler = new ViewBackground();

        // The layout is inflated with no parent. The view is then handed to registerView before
        // super.createView.
        final NoMenuEditText viewDate = (NoMenuEditText) LayoutInflater.from(context.activity).inflate(R.layout.layout_no_menu_edit_text, null);

        registerView(viewDate, context);

        super.createView(context);
    }

    public long lua_getDate(LuaForm ctx)
    {
        UtcDate date = null;

        try
        {
            String sourceDate = ((TextView) getView(ctx)).getText().toString();
            // Parsing uses the device locale's SHORT date pattern in UTC, the same pattern and
            // zone that lua_setDate and prepareScript use for formatting. Text written by them
            // therefore round-trips to the same calendar day.
            DateFormat formatter = DateFormat.getDateInstance(DateFormat.SHORT);
            date = new UtcDate();
            formatter.setTimeZone(TimeZone.getTimeZone("utc"));
            date.date = formatter.parse(sourceDate);
        }
        catch (ParseException e)
        {
            e.printStackTrace();
            // Empty or unrecognised text throws ParseException. This ends as -1, the same "no
            // date" value that lua_setDate treats as clearing the field.
            date = null;
        }

        return date == null
                ? -1
                : date.getTimeMillis();
    }

    public void lua_setDate(long dateMsFromEpoch, LuaForm ctx) throws FileNotFoundException
    {
        String outDateAsText = null;

        // Any negative value leaves outDateAsText null, so the field is set from null. For
        // example, passing -1 from lua_getDate clears it.
        if (dateMsFromEpoch > -1)
        {
            Date date = new Date(dateMsFromEpoch);
            DateFormat formatter = DateFormat.getDateInstance(DateFormat.SHORT);
            formatter.setTimeZone(TimeZone.getTimeZone("utc"));
            outDateAsText = formatter.format(date);
        }

        lua_setText(outDateAsText, ctx);
    }

    @Override
    public void prepareScript(String data, LuaForm ctx)
    {
        super.prepareScript(data, ctx);

        // The stored value is loaded only when no data string was supplied.
        if (data == null)
        {
            String dbIndexValue = resolveValue(null, ctx);

            // This runs when a stored value exists or a data_source attribute is set. With
            // data_source but no stored value, the field is explicitly cleared to "".
            if (dbIndexValue != null || getAttribute("data_source") != null)
            {
                suppressChange = true;
                TextView view = (TextView) getView(ctx);
                String outVal = "";
                if (dbIndexValue != null && !"".equals(dbIndexValue))
                {
                    // The stored value must be decimal epoch milliseconds. Long.parseLong throws
                    // NumberFormatException on anything else.
                    long dateMs = Long.parseLong(dbIndexValue);
                    Date inDate = new Date(dateMs);
                    DateFormat formatter = DateFormat.getDateInstance(DateFormat.SHORT);
                    formatter.setTimeZone(TimeZone.getTimeZone("utc"));
                    outVal = formatter.format(inDate);
                }
                view.setText(outVal);
            }
        }
    }

}
