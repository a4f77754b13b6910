// Stand-in for the android-rss library (org.mcsoxford.rss), which no registry serves; written from
// its callers in app.rss (FeedSyncTask, RssPublisher). The channel of one loaded feed.
package org.mcsoxford.rss;

import java.util.ArrayList;
import java.util.List;

public class RSSFeed {

	/** Channel title. */
	public String title;
	public String description;
	public List<RSSItem> items = new ArrayList<RSSItem>();
	/** Set by the caller when loading this feed failed. */
	public RSSError fault;
	/** The address the feed was loaded from, set by the caller. */
	public String url;
	/** False until the document showed an RSS channel. */
	public boolean hasChannel;

	/**
	 * @return true when the document held no RSS channel, i.e. it is not a supported feed
	 */
	public boolean isUnsupported() {
		return !hasChannel;
	}
}
