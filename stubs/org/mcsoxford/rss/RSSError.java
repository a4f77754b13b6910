// Stand-in for the android-rss library (org.mcsoxford.rss), which no registry serves; written from
// its callers in app.rss (FeedSyncTask stores one on a feed that failed, RssPublisher reads it).
package org.mcsoxford.rss;

public class RSSError {

	public String code;
	public String message;

	public RSSError(String code, String message) {
		this.code = code;
		this.message = message;
	}
}
