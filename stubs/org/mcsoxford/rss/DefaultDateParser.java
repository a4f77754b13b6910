// Stand-in for the android-rss library (org.mcsoxford.rss), which no registry serves; written from
// its callers in app.rss (FeedSyncTask). Reads the RFC 822 dates that RSS 2.0 prescribes.
package org.mcsoxford.rss;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DefaultDateParser implements PubDateParser {

	private static final ThreadLocal<SimpleDateFormat> RFC822 = new ThreadLocal<SimpleDateFormat>() {
		@Override
		protected SimpleDateFormat initialValue() {
			return new SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss Z", Locale.ENGLISH);
		}
	};

	@Override
	public Date parse(String pubDate) {
		try {
			return RFC822.get().parse(pubDate.trim());
		} catch (ParseException e) {
			return null;
		}
	}
}
