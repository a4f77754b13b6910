// Stand-in for the android-rss library (org.mcsoxford.rss), which no registry serves; written from
// its callers (app.config.ServiceError maps it to "feed unavailable"). Thrown by RSSReader.load
// when the feed cannot be fetched.
package org.mcsoxford.rss;

public class RSSReaderException extends Exception {

	/** HTTP status of the failed request, or -1 when no answer arrived. */
	public final int status;

	public RSSReaderException(int status, String message) {
		super(message);
		this.status = status;
	}

	public RSSReaderException(String message, Throwable cause) {
		super(message, cause);
		this.status = -1;
	}
}
