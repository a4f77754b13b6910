// Stand-in for the android-rss library (org.mcsoxford.rss), which no registry serves; written from
// its callers in app.rss (FeedSyncTask: new RSSReader(parser).load(url)). Fetches a feed with an
// HTTP GET and hands the body to RSSParser.
package org.mcsoxford.rss;

import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class RSSReader {

	private static final int TIMEOUT_MILLIS = 60000;

	public final RSSParser parser;

	public RSSReader(RSSParser parser) {
		this.parser = parser;
	}

	/**
	 * @throws RSSReaderException when the feed cannot be fetched (I/O error, status other than 200)
	 * @throws RSSFault when the body is not well-formed XML
	 */
	public RSSFeed load(String uri) throws RSSReaderException {
		HttpURLConnection connection = null;
		InputStream stream = null;
		try {
			connection = (HttpURLConnection) new URL(uri).openConnection();
			connection.setConnectTimeout(TIMEOUT_MILLIS);
			connection.setReadTimeout(TIMEOUT_MILLIS);
			connection.setRequestMethod("GET");
			int status = connection.getResponseCode();
			if (status != HttpURLConnection.HTTP_OK) {
				throw new RSSReaderException(status, "Server returned " + status + " for " + uri);
			}
			stream = connection.getInputStream();
			return parser.parse(stream, charsetOf(connection.getContentType()));
		} catch (IOException e) {
			throw new RSSReaderException("Cannot load " + uri, e);
		} finally {
			if (stream != null) {
				try {
					stream.close();
				} catch (IOException e) {
					// nothing left to read
				}
			}
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * The charset parameter of the Content-Type header, or null to let the XML declaration decide.
	 */
	private static String charsetOf(String contentType) {
		if (contentType == null) {
			return null;
		}
		for (String part : contentType.split(";")) {
			part = part.trim();
			if (part.regionMatches(true, 0, "charset=", 0, 8)) {
				return part.substring(8).replace("\"", "").trim();
			}
		}
		return null;
	}
}
