// Stand-in for the android-rss library (org.mcsoxford.rss), which no registry serves; written from
// its callers in app.rss (RssPublisher). The <enclosure> of an item.
package org.mcsoxford.rss;

import android.net.Uri;

public class MediaEnclosure {

	public Uri url;
	public int length;
	public String mimeType;

	public MediaEnclosure(Uri url, int length, String mimeType) {
		this.url = url;
		this.length = length;
		this.mimeType = mimeType;
	}
}
