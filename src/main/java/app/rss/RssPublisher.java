/*
 * Hands loaded RSS feeds to a Lua handler. publishFeed converts the feeds into a nested
 * ResponseItem tree and builds a short Lua snippet. The snippet turns the tree into a table with
 * formLuaTableFromResponse and, unless that reports cancellation, requires the handler script and
 * calls the handler function with it. It runs in a fresh LuaState that is closed afterwards, and
 * the task is attached to the response only while it runs.
 */
package app.rss;

import android.util.Pair;

import app.config.LuaEnvironment;
import app.soap.model.ResponseItem;

import com.zalvalix.fit.util.HLAsyncTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import org.ixnefen.luajava.LuaState;
import org.mcsoxford.rss.MediaEnclosure;
import org.mcsoxford.rss.RSSError;
import org.mcsoxford.rss.RSSFeed;
import org.mcsoxford.rss.RSSItem;

public class RssPublisher
{
	/**
	 * Passes the loaded feeds to the Lua handler.
	 *
	 * @param task     task the response is bound to while the handler runs
	 * @param feeds    loaded feeds, or null
	 * @param script   Handler script name with path
	 * @param function Handler scenario name
	 */
	public void publishFeed(final HLAsyncTask task, ArrayList<RSSFeed> feeds,
			final String script, final String function)
	{
		ResponseItem responseItem;
		// Returns before any Lua state is created when the script or function is null or empty.
		if (script == null || function == null || "".equals(script) || "".equals(function))
			return;

		final LuaEnvironment environment = new LuaEnvironment();
		final LuaState lua = environment.createState();
		// Resulting shape: rssData holds one entry per feed, each named category, with title, atom
		// from the feed URL, and either error or itemsList.
		if (feeds != null)
		{
			ResponseItem feeds_item = new ResponseItem();
			for (RSSFeed feed : feeds)
			{
				ResponseItem feed_item = new ResponseItem();
				if (feed.title != null)
				{
					feed_item.addSimpleContent("title", feed.title);
				}
				if (feed.url != null)
				{
					feed_item.addSimpleContent("atom", feed.url);
				}
				ResponseItem channel_item = new ResponseItem();
				RSSError error = feed.fault;
				// A feed with a fault gets only its error code and message; its items are not
				// converted.
				if (error != null)
				{
					ResponseItem error_item = new ResponseItem();
					if (error.code != null)
					{
						error_item.addSimpleContent("code", error.code);
					}
					if (error.message != null)
					{
						error_item.addSimpleContent("message", error.message);
					}
					feed_item.addNamedComplexContent("error", error_item);
				}
				else
				{
					// A read-only view over feed.items, not a copy.
					List<RSSItem> items = Collections.unmodifiableList(feed.items);
					ResponseItem items_item = new ResponseItem();
					for (RSSItem item : items)
					{
						ResponseItem item_item = new ResponseItem();
						if (item.guid != null)
						{
							item_item.addSimpleContent("guid", item.guid);
						}
						if (item.title != null)
						{
							item_item.addSimpleContent("title", item.title);
						}
						if (item.link != null)
						{
							item_item.addSimpleContent("link", item.link.toString());
						}
						if (item.description != null)
						{
							item_item.addSimpleContent("description", item.description);
						}
						if (item.pubDate != null)
						{
							// Written as milliseconds since the epoch in decimal text.
							item_item.addSimpleContent("pubDate", String.valueOf(item.pubDate.getTime()));
						}
						MediaEnclosure enclosure = item.enclosure;
						if (enclosure != null && enclosure.url != null)
						{
							item_item.addSimpleContent("enclosure", enclosure.url.toString());
						}
						// Each item sits in its own container under the name item, so the list
						// keeps one entry per RSS item.
						ResponseItem itemContainer = new ResponseItem();
						itemContainer.addNamedComplexContent("item", item_item);
						items_item.addComplexContent(itemContainer);
					}
					feed_item.addNamedComplexContent("itemsList", items_item);
				}
				channel_item.addNamedComplexContent("category", feed_item);
				feeds_item.addComplexContent(channel_item);
			}
			responseItem = new ResponseItem();
			responseItem.addNamedComplexContent("rssData", feeds_item);
		}
		else
		{
			// With null feeds the handler still runs and receives whatever
			// formLuaTableFromResponse builds from nil.
			responseItem = null;
		}

		final ArrayList<Pair<String, Object>> args;
		final String fullScript;
		if (responseItem != null)
		{
			responseItem.setAsyncTask(task);

			args = new ArrayList<>(1);
			args.add(new Pair<>("_javaResponse", responseItem));
			if (responseItem.getNamedComplexValues() != null)
				responseItem.getNamedComplexValues().size();
			// Example: script rss/news and function onNews give require 'rss/news' followed by
			// onNews(responses); both names are inserted into the snippet verbatim.
			fullScript = new StringBuilder()
					.append("    local responses, isCancelled = formLuaTableFromResponse(_javaResponse)\n")
					.append("    if isCancelled then return nil else ")
					.append("require '").append(script).append("'\n")
					.append("    ").append(function).append("(responses)\n")
					.append("    end")
					.toString();
		}
		else
		{
			fullScript = new StringBuilder()
					.append("    local responses, isCancelled = formLuaTableFromResponse(nil)\n")
					.append("    if isCancelled then return nil else ")
					.append("require '").append(script).append("'\n")
					.append("    ").append(function).append("(responses)\n")
					.append("    end")
					.toString();
			args = null;

		}
		long ts_current = Calendar.getInstance().getTimeInMillis();
		lua.toString();
		try
		{
			environment.executeWithArgs(lua, fullScript, args);
			lua.toString();
		}
		finally
		{
			// The state is closed and the task detached even if the script throws.
			lua.close();
			if (responseItem != null)
				responseItem.setAsyncTask(null);
		}
		long ts_now = Calendar.getInstance().getTimeInMillis();
		long elapsedSeconds = (ts_now - ts_current) / 1000;
	}
}
