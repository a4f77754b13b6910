/*
 * Wraps a Date that is parsed in UTC and formats it back in UTC, using the device locale's short
 * date style or default time style.
 */
package app.util;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class UtcDate{
	public Date date;
	/**
	 * date stays null until parse assigns it.
	 */
	public UtcDate(){
		this.date = null;
	}
	public static UtcDate parse(
			String source,
			String pattern) throws ParseException
	{
		UtcDate utcDate = new UtcDate();
		// Locale.US makes pattern parsing independent of the device language. Text that does not
		// match the pattern throws ParseException.
		SimpleDateFormat locDf = new SimpleDateFormat(pattern, Locale.US);
		locDf.setTimeZone(TimeZone.getTimeZone("utc"));
		utcDate.date = locDf.parse(source);
		return utcDate;
	}
	public String formatDate(){
		DateFormat df = DateFormat.getDateInstance(DateFormat.SHORT);
		df.setTimeZone(TimeZone.getTimeZone("utc"));
		return df.format(date);
	}
	public String formatTime(){
		DateFormat df = DateFormat.getTimeInstance();
		df.setTimeZone(TimeZone.getTimeZone("utc"));
		return df.format(date);
	}
	public long getTimeMillis(){
		return date.getTime();
	}
	@Override
	public String toString(){
		// What about timezone? It is presented as local timezone
		DateFormat df = DateFormat.getDateTimeInstance(
				DateFormat.SHORT, DateFormat.SHORT);
		return df.format(date);
	}
}
