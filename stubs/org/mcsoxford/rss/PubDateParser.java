// Stand-in for the android-rss library (org.mcsoxford.rss), which no registry serves; written from
// its callers in app.rss (FeedSyncTask, DateParser). Turns the text of a <pubDate> into a Date.
package org.mcsoxford.rss;

import java.util.Date;

public interface PubDateParser {

	/**
	 * @return the parsed date, or null when this parser does not understand the text
	 */
	Date parse(String pubDate);
}
