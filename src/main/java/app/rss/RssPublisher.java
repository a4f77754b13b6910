package app.rss;

import android.util.Pair;

import app.config.LuaEnvironment;
import app.soap.model.ResponseItem;

import com.zalvalix.fit.util.HLAsyncTask;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.List;

import m.b.a.d_2;
import m.b.a.h_2;
import m.b.a.i_2;
import m.b.a.k_2;

import org.ixnefen.luajava.LuaState;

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
	public void publishFeed(final HLAsyncTask task, ArrayList<i_2> feeds,
			final String script, final String function)
	{
		ResponseItem responseItem;
		// Without both a script and a function, nothing runs and no Lua state is created.
		if (script == null || function == null || "".equals(script) || "".equals(function))
			return;

		final LuaEnvironment environment = new LuaEnvironment();
		final LuaState lua = environment.createState();
		if (feeds != null)
		{
			ResponseItem feeds_item = new ResponseItem();
			for (i_2 feed : feeds)
			{
				ResponseItem feed_item = new ResponseItem();
				if (feed.a != null)
				{
					feed_item.addSimpleContent("title", feed.a);
				}
				if (feed.l != null)
				{
					feed_item.addSimpleContent("atom", feed.l);
				}
				ResponseItem channel_item = new ResponseItem();
				h_2 error = feed.k;
				// A feed with an error gets no itemsList.
				if (error != null)
				{
					ResponseItem error_item = new ResponseItem();
					if (error.a != null)
					{
						error_item.addSimpleContent("code", error.a);
					}
					if (error.b != null)
					{
						error_item.addSimpleContent("message", error.b);
					}
					feed_item.addNamedComplexContent("error", error_item);
				}
				else
				{
					List<k_2> items = Collections.unmodifiableList(feed.g);
					ResponseItem items_item = new ResponseItem();
					for (k_2 item : items)
					{
						ResponseItem item_item = new ResponseItem();
						if (item.f != null)
						{
							item_item.addSimpleContent("guid", item.f);
						}
						if (item.a != null)
						{
							item_item.addSimpleContent("title", item.a);
						}
						if (item.b != null)
						{
							item_item.addSimpleContent("link", item.b.toString());
						}
						if (item.c != null)
						{
							item_item.addSimpleContent("description", item.c);
						}
						if (item.e != null)
						{
							// pubDate is sent as epoch milliseconds in string form.
							item_item.addSimpleContent("pubDate", String.valueOf(item.e.getTime()));
						}
						d_2 enclosure = item.h;
						if (enclosure != null && enclosure.a != null)
						{
							item_item.addSimpleContent("enclosure", enclosure.a.toString());
						}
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
			responseItem = null;
		}

		final ArrayList<Pair<String, ResponseItem>> args;
		final String fullScript;
		if (responseItem != null)
		{
			// The task is attached only while the script runs and is cleared in finally, even if
			// the script throws.
			responseItem.setAsyncTask(task);

			args = new ArrayList<>(1);
			args.add(new Pair<>("_javaResponse", responseItem));
			if (responseItem.getNamedComplexValues() != null)
				responseItem.getNamedComplexValues().size();
			// Converts the response to a Lua table and skips the handler when cancelled. Otherwise
			// it requires script and calls function(responses). Both names are inserted verbatim.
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
			// With null feeds the handler still runs, receiving nil and no arguments.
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
			// Each call creates and closes its own Lua state.
			lua.close();
			if (responseItem != null)
				responseItem.setAsyncTask(null);
		}
		long ts_now = Calendar.getInstance().getTimeInMillis();
		long elapsedSeconds = (ts_now - ts_current) / 1000;
	}
}
