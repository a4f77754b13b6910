// Stand-in for the android-rss library (org.mcsoxford.rss), which no registry serves; written from
// its callers (app.rss.FeedSyncTask throws it for an unsupported feed, app.config.ServiceError maps it).
// Thrown when a document cannot be read as an RSS feed.
package org.mcsoxford.rss;

public class RSSFault extends RuntimeException {

	public RSSFault(String message) {
		super(message);
	}

	public RSSFault(Throwable cause) {
		super(cause);
	}
}
