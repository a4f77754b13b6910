// Stand-in for the android-rss library (org.mcsoxford.rss), which no registry serves; written from
// its callers in app.rss (RssPublisher). One <item> of a channel.
package org.mcsoxford.rss;

import android.net.Uri;

import java.util.Date;

public class RSSItem {

	public String title;
	public Uri link;
	public String description;
	public Date pubDate;
	public String guid;
	public MediaEnclosure enclosure;
}
