/*
 * Finishes an RSS load for the three task outcomes. For a blocking loader tied to a form item,
 * each first releases the item activity's lock and clears item.asyncTask if it still holds this
 * task. It then runs a Lua handler when there is no item or the item's UI is ready. Cancellation
 * calls handlerName with handlerArgs and a null error, then relaunches the stored URL for a
 * blocking item; success and failure pass the error to callbackScript and callbackFunction.
 */
package app.rss;

import android.content.Context;

import app.config.ServiceError;
import app.config.ViewUtils;
import app.database.LuaForm;
import app.service.ServiceContext;
import app.util.LaunchUtils;

import com.zalvalix.fit.rss.RSSLoader;
import com.zalvalix.fit.util.HLAsyncTask;

public class RssLoadListener implements HLAsyncTask.Callback
{
	public final FeedSyncTask callback;
	public final ServiceContext config;
	public final RSSLoader loader;
	public final LuaForm item;

	public RssLoadListener(RSSLoader loader, LuaForm item, FeedSyncTask callback, ServiceContext config)
	{
		this.loader = loader;
		this.item = item;
		this.callback = callback;
		this.config = config;
	}

	@Override
	public void onCancelled(Context context)
	{
		boolean shouldUnlock = loader.blocking && (item != null);
		if(shouldUnlock) {
			item.activity.releaseLock();
			// Matched by hash code, so a slot already given to another task is left alone.
			if(item.asyncTask.hashCode() == callback.hashCode())
				item.asyncTask = null;
		}
		// With no item there is no UI to wait for, so the handler always runs.
		boolean shouldDispatch = (item == null) || item.activity.isUiReady();
		if(shouldDispatch) {
			RSSLoader.callHandlerScript(loader.handlerName, loader.handlerArgs, null, ViewUtils.findActiveForm(item), config);
		}
		if(loader.blocking && (item != null))
		{
			// Runs even when the handler was skipped because the UI was not ready.
			LaunchUtils.launchStoredUrl(item);
		}
	}

	@Override
	public void onSuccess(ServiceError error, Context context)
	{
		boolean shouldUnlock = loader.blocking && (item != null);
		if(shouldUnlock) {
			item.activity.releaseLock();
			if(item.asyncTask.hashCode() == callback.hashCode())
				item.asyncTask = null;
		}
		boolean shouldDispatch = (item == null)|| item.activity.isUiReady();
		if(shouldDispatch)
		{
			RSSLoader.callHandlerScript(loader.callbackScript, loader.callbackFunction, error,
					ViewUtils.findActiveForm(item), config);
		}
	}

	@Override
	public void onFailure(ServiceError error, Context context)
	{
		boolean shouldUnlock = loader.blocking && (item != null);
		if(shouldUnlock) {
			item.activity.releaseLock();
			if(item.asyncTask.hashCode() == callback.hashCode())
				item.asyncTask = null;
		}
		boolean shouldDispatch = (item == null) || item.activity.isUiReady();
		if(shouldDispatch)
		{
			RSSLoader.callHandlerScript(loader.callbackScript, loader.callbackFunction, error,
					ViewUtils.findActiveForm(item), config);
		}
	}

}
