/*
 * Builds a URL from an optional start URL and a base URL, and can strip its query string.
 */
package app.database;

import common.text.StringUtils;

public class UrlParts
{

    public String url;

    // Uses startUrl when given, carrying over the query part of baseUrl
    public UrlParts(String startUrl, String baseUrl) {
        if ((startUrl == null) || ("".equals(startUrl)))
            url = baseUrl;
        else {
            String[] args = baseUrl.split("\\?");

            String arguments;
            // Only a single '?' counts: "x?id=3" gives "id=3", while "x" or "x?a?b" give no query,
            // so startUrl is kept bare; getBaseUrl then turns "a?id=3" into "a".
            if (args.length == 2)
                arguments = args[1];
            else
                arguments = null;

            url = arguments != null ?
                    StringUtils.concat(startUrl, "?", arguments) : startUrl;
        }
    }

    public String getBaseUrl() {
        return url.split("\\?")[0];
    }
}
