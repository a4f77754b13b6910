/*
 * Holds the settings for one SOAP request issued from Lua and starts it on AsyncTask's thread pool
 * as a LocationsSoapTask. sendRequest chooses between two paths. With useCache and a form, it
 * locks the form's activity and runs a form-bound task whose callbacks clear form.asyncTask,
 * release the lock and call the Lua result or error handler. Otherwise it posts an ongoing sync
 * notification and runs a task whose callbacks remove that notification and call the result
 * handler. setResponseMapping must run before sendRequest for its RowSet to reach the task.
 */
package com.zalvalix.fit.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;

import com.zalvalix.fit.FitApplication;
import com.zalvalix.fit.R;
import com.zalvalix.fit.soap.SoapSynchronizationTask;
import com.zalvalix.fit.ui.MainParsingActivity;

import common.text.StringUtils;
import app.config.LuaEnvironment;
import app.config.ServiceError;
import app.config.ViewUtils;
import app.database.LuaForm;
import app.service.ServiceContext;
import app.soap.Attribute;
import app.soap.Element;
import app.soap.LocationsSoapTask;
import app.soap.RowSet;
import app.soap.SoapParser;
import app.soap.model.ParamsNode;
import app.util.LaunchUtils;

import java.util.ArrayList;

import org.ixnefen.luajava.LuaException;
import org.ixnefen.luajava.LuaObject;

public class SoapTaskRunner
{
	public String namespace, soapAction, wsdlUrl, methodName, targetNamespace, soapHeader, soapBody;
	
	public boolean silent, retryOnFailure, useCache;
	
	public String serviceName, actionName, requestName, resultKey, resultTable, errorKey, errorTable, tag;
	public ParamsNode params;
	public String[] stringArgs;
	public RowSet responseMapping;

	public SoapTaskRunner(String name, String actionName, String requestName, String resultKey, String resultTable, ParamsNode params, boolean useCache, String namespace,
			String soapAction, String wsdlUrl, String methodName, String targetNamespace, String soapHeaders, 
			String soapBody, boolean silent, String errorKey, String errorTable, boolean retryOnFailure, 
			String tag, String arg1, String arg2, String arg3)
	{
		// Registers the tag made of the service name plus "Response" with SoapParser, adding it
		// only if it is not known yet.
		final String mappingTag = StringUtils.concat(name, "Response");
		if (!SoapParser.isKnownTag(mappingTag))
		{
			SoapParser.knownTags.add(mappingTag);
		}
		
		this.namespace = namespace;
		this.soapAction = soapAction;
		this.wsdlUrl = wsdlUrl;
		this.methodName = methodName;
		
		this.targetNamespace = targetNamespace;
		this.soapHeader = soapHeaders;
		this.soapBody = soapBody;
		
		this.useCache = useCache;
		this.silent = silent;
		this.retryOnFailure = retryOnFailure;

		this.serviceName = name;
		this.actionName = actionName;
		this.requestName = requestName;
		
		this.resultKey = resultKey;
		this.resultTable = resultTable;
		this.errorKey = errorKey;
		this.errorTable = errorTable;
		
		this.params = params;

		this.tag = tag;
		
		// arg2 and arg3 are dereferenced, so they must be non-null even when arg1 is null;
		// stringArgs stays null only when arg1 is null and both others are empty.
		if (arg1 == null && arg3.length() == 0 && arg2.length() == 0)
		{
			stringArgs = null;
		}
		else
		{
			// Stored in reverse order: arg1 "a", arg2 "b" and arg3 "c" give {"c", "b", "a"}.
			stringArgs = new String[] { arg3, arg2, arg1};
		}
	
	}
	
	public final void startSoapTask(final LuaForm form)
	{
		final SoapSynchronizationTask task = new LocationsSoapTask(form.activity, true, namespace, soapAction, wsdlUrl, methodName,
				targetNamespace, soapHeader, soapBody, retryOnFailure, !silent, tag);
		task.callback = new HLAsyncTask.Callback()
		{
			@Override
			public void onFailure(ServiceError error, Context context)
			{
				// Clears form.asyncTask only while it still refers to this task, so a newer task
				// started on the form is not dropped.
				if (form.asyncTask.hashCode() == task.hashCode())
					form.asyncTask = null;
				
				// The lock taken in sendRequest is released and the handler run only while the UI
				// is ready; success and failure both call the resultKey handler, passing whatever
				// ServiceError the task holds.
				if (form.activity.isUiReady())
				{
					form.activity.releaseLock();
				
					LuaEnvironment.invokeHandlerDirect(resultKey, resultTable, error, ViewUtils.findActiveForm(form), null, null);
				}	
			}
			
			@Override
			public void onSuccess(ServiceError error, Context context)
			{
				if(form.asyncTask.hashCode() == task.hashCode()) form.asyncTask = null;
				// invoke handler
				if(form.activity.isUiReady())
				{
					form.activity.releaseLock();
				
					LuaEnvironment.invokeHandlerDirect(resultKey, resultTable, error, ViewUtils.findActiveForm(form), null, null);
				}
			}

			@Override
			public void onCancelled(Context context)
			{	
				if(form.asyncTask.hashCode() == task.hashCode()) form.asyncTask = null;
				
				// invoke handler
				if(form.activity.isUiReady())
				{
					form.activity.releaseLock();
				
					// Cancellation calls the errorKey handler with no error, then launches any
					// stored URL for the form even when the UI is not ready.
					LuaEnvironment.invokeHandlerDirect(errorKey, errorTable, null, ViewUtils.findActiveForm(form), null, null);
				}
				
				LaunchUtils.launchStoredUrl(form);
			}
		};
		
		// Stored before execution so the callbacks can compare it with their own task.
		form.asyncTask = task;
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, serviceName, actionName, requestName, params, stringArgs, responseMapping);
	}
	
	public final void startSoapTaskWithNotification(final LuaForm form, final ServiceContext service)
	{
		// The notification context comes from the form's activity, otherwise from the service's
		// application context; with neither, no notification is posted but the task still runs.
		final Context tmpContext = form != null ? form.activity : (service != null ? service.getApplicationContext() : null);
		
		if (tmpContext != null)
		{
			String syncData = tmpContext.getString(R.string.mobile_label_sync_data);
			NotificationManager notMan = (NotificationManager) tmpContext.getSystemService(Context.NOTIFICATION_SERVICE);

		    if (notMan != null)
		    {
		    	Intent notificationIntent = new Intent();

		    	notificationIntent.setClass(tmpContext, MainParsingActivity.class);
		    	notificationIntent.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		    	notificationIntent.putExtra("from notification", true);

				// Tapping the notification opens MainParsingActivity, reusing it if it is already
				// on top, with the "from notification" extra set.
				PendingIntent appIntent = PendingIntent.getActivity(tmpContext, 0, notificationIntent, 0);
				Notification.Builder builder = new Notification.Builder(tmpContext).setContentIntent(appIntent)
						.setSmallIcon(android.R.drawable.stat_notify_sync)
						.setContentTitle(tmpContext.getResources().getString(R.string.mobile_app_name))
						.setContentText(syncData)
						.setOngoing(true)
						.setWhen(System.currentTimeMillis());

				// Android O and later post a notification only to an existing channel, so this
				// fixed channel id must have been created for it to show.
				if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
					builder.setChannelId("DEFAULT_NOTIFICATIONS_CHANNEL_ID");
				
				// The string resource id doubles as the notification id, and every callback below
				// cancels the notification by that same id.
				notMan.notify(R.string.mobile_label_sync_data, builder.build());
		    }
		}
	
		LocationsSoapTask task = 
				new LocationsSoapTask(form == null ? FitApplication.appContext : form.activity, false, tag);
		task.callback = new HLAsyncTask.Callback()
		{
			@Override
			public void onFailure(ServiceError error, Context context)
			{
				// Every outcome removes the notification. Only success and failure call the Lua
				// handler, and only when there is no form or its UI is ready; the service is
				// passed along.
				if (tmpContext != null)
					LaunchUtils.cancelNotification(tmpContext, R.string.mobile_label_sync_data);
				
				// invoke handler
				if (form == null || form.activity.isUiReady())
					LuaEnvironment.invokeHandlerDirect(resultKey, resultTable, error, ViewUtils.findActiveForm(form), service, null);
			}

			@Override
			public void onSuccess(ServiceError error, Context context)
			{
				if (tmpContext != null)
					LaunchUtils.cancelNotification(tmpContext, R.string.mobile_label_sync_data);
				
				// invoke handler
				if (form == null || form.activity.isUiReady())
					LuaEnvironment.invokeHandlerDirect(resultKey, resultTable, error, ViewUtils.findActiveForm(form), service, null);
			}

			@Override
			public void onCancelled(Context context)
			{
				if (tmpContext != null)
					LaunchUtils.cancelNotification(tmpContext, R.string.mobile_label_sync_data);
			}
		};
	    
		task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, serviceName, actionName, requestName, params, stringArgs, responseMapping);
	}
	
	public void sendRequest(LuaForm form)
	{
		// Both sendRequest overloads make this choice; without a form, useCache is ignored and the
		// notification path runs.
		if(useCache && form != null)
		{
			form.activity.tryAcquireLock();
			startSoapTask(form);
		}
		else
			startSoapTaskWithNotification(form, null);
	}
	
	/**
	 * Converts a Lua array of mappings into a RowSet, reading keys "1", "2" and onward until the
	 * first missing or non-table entry. Each entry's pathFrom becomes Element.name and tableTo
	 * becomes Element.text, and its columns array becomes Attributes from pathFrom to columnTo.
	 * Example: {{pathFrom="a", tableTo="t", columns={{pathFrom="x", columnTo="c"}}}} gives one
	 * Element a/t with one Attribute x→c.
	 */
	public void setResponseMapping(LuaObject tabFrom) throws LuaException
	{
		// A null or non-table argument leaves responseMapping unchanged, while a table with no
		// entry "1" sets it to null.
		if (tabFrom == null || !tabFrom.isTable())
			return;
		
		LuaObject iterFrom = tabFrom.getField("1");
		RowSet rs = null;
		
		if (iterFrom != null && !iterFrom.isNil() && iterFrom.isTable())
		{
			rs = new RowSet();
			rs.items = new ArrayList<Element>();
			
			int iter = 1;
			do
			{
				ArrayList<Element> items = rs.items;
				Element e = new Element();
				
				//Path from
				LuaObject pathFrom = iterFrom.getField("pathFrom");
				
				if(pathFrom != null && !pathFrom.isNil())
					e.name = pathFrom.getString();

				//Table to
				LuaObject tableTo = iterFrom.getField("tableTo");
				if(tableTo != null && !tableTo.isNil())
					e.text = tableTo.getString();
				
				LuaObject colFrom = iterFrom.getField("columns");
				LuaObject columnFrom;

				if (colFrom != null && !colFrom.isNil() && colFrom.isTable()
						&& (columnFrom = colFrom.getField("1")) != null && !columnFrom.isNil() && columnFrom.isTable())
				{
					e.attributes = new ArrayList<Attribute>();
					
					int jiter = 1;
					do
					{
						ArrayList<Attribute> list = e.attributes;
						Attribute attr = new Attribute();
						
						attr.key = columnFrom.getField("pathFrom").getString();
						attr.value = columnFrom.getField("columnTo").getString();
						
						list.add(attr);
						
						jiter++;
						columnFrom = colFrom.getField("" + jiter);
					} while (columnFrom != null && !columnFrom.isNil() && columnFrom.isTable());
				}
				else
				{
					// An entry without a columns table holding at least one table is kept as a
					// null slot, so item positions still follow the Lua indices.
					e = null;
				}

				items.add(e);

				iter++;
				iterFrom = tabFrom.getField("" + iter);
			} while (iterFrom != null && !iterFrom.isNil() && iterFrom.isTable());
		}
			
		this.responseMapping = rs;
	}

	/**
	 * Works like sendRequest(form), but forwards the service to the notification path, where it
	 * can supply the context and is handed to the Lua handler.
	 */
	public void sendRequest(LuaForm form, ServiceContext service)
	{
		if(useCache && form != null)
		{
			form.activity.tryAcquireLock();
			startSoapTask(form);
		}
		else
			startSoapTaskWithNotification(form,service);
	}
}
