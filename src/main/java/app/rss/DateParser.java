/*
 * Parses RSS publication dates with the pattern "dd MMM yyyy HH:mm:ss Z" and English month names,
 * returning null when a string does not parse.
 */
package app.rss;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.mcsoxford.rss.PubDateParser;

public class DateParser implements PubDateParser
{
	/**
	 * One formatter per thread because SimpleDateFormat is not thread-safe.
	 */
	public static final ThreadLocal<SimpleDateFormat> formatter = new ThreadLocal<SimpleDateFormat>()
	{
		@Override public SimpleDateFormat initialValue() {
			return new SimpleDateFormat("dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
		}
	};

	@Override
	public Date parse(String pubDate)
	{
		try {
			return formatter.get().parse(pubDate);
		} catch (ParseException e) {
			// unparseable date yields null
		}
		return null;
	}
}
