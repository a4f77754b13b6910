// Stand-in for the android-rss library (org.mcsoxford.rss), which no registry serves; written from
// its callers in app.rss (FeedSyncTask builds it from a list of date parsers and gives it to
// RSSReader). Reads an RSS 2.0 document with the platform's XmlPullParser.
package org.mcsoxford.rss;

import android.net.Uri;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

public class RSSParser {

	/** Tried in order for every pubDate; the first non-null answer wins. */
	public final List<PubDateParser> dateParsers;

	public RSSParser(List<? extends PubDateParser> dateParsers) {
		this.dateParsers = new ArrayList<PubDateParser>(dateParsers);
	}

	public Date parseDate(String text) {
		if (text == null) {
			return null;
		}
		for (PubDateParser dateParser : dateParsers) {
			Date date = dateParser.parse(text);
			if (date != null) {
				return date;
			}
		}
		return null;
	}

	/**
	 * Reads the channel title/description and its items (title, link, description, pubDate, guid,
	 * enclosure). Elements of other namespaces and unknown elements are skipped.
	 *
	 * @throws RSSFault when the stream is not well-formed XML
	 */
	public RSSFeed parse(InputStream stream, String encoding) {
		RSSFeed feed = new RSSFeed();
		try {
			XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
			factory.setNamespaceAware(true);
			XmlPullParser parser = factory.newPullParser();
			parser.setInput(stream, encoding);
			RSSItem item = null;
			boolean inChannel = false;
			int event = parser.getEventType();
			while (event != XmlPullParser.END_DOCUMENT) {
				if (event == XmlPullParser.START_TAG) {
					String ns = parser.getNamespace();
					String name = parser.getName();
					if (ns != null && ns.length() > 0) {
						// e.g. atom:link or media:content, not part of plain RSS 2.0
					} else if ("channel".equals(name)) {
						inChannel = true;
						feed.hasChannel = true;
					} else if ("item".equals(name) && inChannel) {
						item = new RSSItem();
					} else if ("enclosure".equals(name) && item != null) {
						String url = parser.getAttributeValue(null, "url");
						if (url != null) {
							int length = 0;
							try {
								length = Integer.parseInt(parser.getAttributeValue(null, "length"));
							} catch (NumberFormatException e) {
								// length is optional
							}
							item.enclosure = new MediaEnclosure(Uri.parse(url.trim()), length,
								parser.getAttributeValue(null, "type"));
						}
					} else if (item != null) {
						readItemField(parser, name, item);
					} else if (inChannel && "title".equals(name)) {
						feed.title = parser.nextText().trim();
					} else if (inChannel && "description".equals(name)) {
						feed.description = parser.nextText().trim();
					}
				} else if (event == XmlPullParser.END_TAG) {
					String name = parser.getName();
					if ("item".equals(name) && item != null) {
						feed.items.add(item);
						item = null;
					} else if ("channel".equals(name)) {
						inChannel = false;
					}
				}
				event = parser.next();
			}
		} catch (XmlPullParserException e) {
			throw new RSSFault(e);
		} catch (IOException e) {
			throw new RSSFault(e);
		}
		return feed;
	}

	private void readItemField(XmlPullParser parser, String name, RSSItem item)
		throws XmlPullParserException, IOException {
		if ("title".equals(name)) {
			item.title = parser.nextText().trim();
		} else if ("link".equals(name)) {
			item.link = Uri.parse(parser.nextText().trim());
		} else if ("description".equals(name)) {
			item.description = parser.nextText().trim();
		} else if ("pubDate".equals(name)) {
			item.pubDate = parseDate(parser.nextText().trim());
		} else if ("guid".equals(name)) {
			item.guid = parser.nextText().trim();
		}
	}
}
