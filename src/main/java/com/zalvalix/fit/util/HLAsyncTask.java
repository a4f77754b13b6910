/*
 * Base class for background tasks that report to a Callback and can drive a progress dialog and an
 * error dialog on the hosting ScreenActivity. Callers set context, callback and the show flags
 * before execution, and subclasses record failures in exception. onPostExecute then routes a
 * Boolean result to onSuccess or onFailure, while cancellation goes through notifyCallback to
 * onCancelled. A static block registers a Lua invocation proxy when the class loads.
 */
package com.zalvalix.fit.util;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;

import com.zalvalix.fit.R;

import app.config.ApkDownloadTask;
import app.config.AppConstants.DialogType;
import app.config.HLAsyncTaskProxy;
import app.config.Localizer;
import app.config.ServiceError;
import app.ui.ScreenActivity;
import app.ui.dialogs.InfoDialog;

import org.ixnefen.luajava.InvocationProxyRegistry;

public abstract class HLAsyncTask <Params, Progress, Result> extends AsyncTask<Params, Progress, Result>
{
	static
	{
		//Register the Lua invocation proxy for this class
		InvocationProxyRegistry.registerInvocationProxy(new HLAsyncTaskProxy(HLAsyncTask.class));
	}
	
	public Context context;
	public boolean showProgress = false;
	public boolean showErrorMessage = false;
	public boolean retryable;
	public ServiceError exception = null;
	public boolean finished = false;

	public String requestName, requestUrl, namespace, soapAction, wsdlUrl, methodName, serviceName;
	
	public String errorTitle = null;
	
	public static class NoNetworkConnectionException extends Exception {}
	
	/**
	 * True only when an active network exists and its state is CONNECTED; no network or a network
	 * still connecting gives false.
	 */
	public static boolean isNetworkConnected(Context context)
	{
		final ConnectivityManager cm = ((ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE));
		NetworkInfo nfo = cm.getActiveNetworkInfo();
		return (nfo != null && nfo.getState() == NetworkInfo.State.CONNECTED);
	}
	
	public Callback callback;
	
	public interface Callback
	{
		public void onFailure(ServiceError error, Context context);
		public void onSuccess(ServiceError result, Context context);
		public void onCancelled(Context context);
	}

	/**
	 * returns true if we are running within a service
	 */
	public boolean isRunningInService() 
	{
		return context != null && context instanceof Service;
	}

	public HLAsyncTask() 
	{
		context = null;
		callback = null;
	}
	
	/**
	 * The dialog appears only for an Activity that is not finishing, and that Activity must also
	 * be a ScreenActivity for the cast to hold.
	 */
	public static void showMessage(Context context, final String errorTitle, final String errorMsg)
	{
		if (context != null && context instanceof Activity && !((Activity)context).isFinishing())
		{
			InfoDialog dialog = InfoDialog.newInfo(errorTitle, errorMsg);
			((ScreenActivity)context).showFragment(dialog);
		}
	}
	
	public final void setErrorTitle(String title)
	{
		// An empty title is stored as null, so empty and null are treated alike.
		this.errorTitle = (title != null && title.length() == 0) ? null : title;
	}
	
	@Override
	public void onPostExecute(Result result)
	{
		finished = true;
		super.onPostExecute(result);
		// Once the task ends, sends the PROGRESS fragment message to the screen, except for
		// ApkDownloadTask instances.
		if (showProgress && context instanceof ScreenActivity && !(this instanceof ApkDownloadTask))
			((ScreenActivity)context).postFragmentMessage(DialogType.PROGRESS);
			
		// The result is unboxed as a Boolean, so subclasses must return a non-null Boolean; the
		// success path still passes exception, which may carry a ServiceError.
		if((Boolean)result)
		{
			if (callback != null)
				callback.onSuccess(exception, context);
		} 
		else
		{		
			// The error dialog needs both flags; with showProgress off, a failure reaches only the
			// callback.
			if (showErrorMessage && showProgress)
			{
				final String message = exception != null ? exception.getMessage() : 
					Localizer.getResourceText(context, R.string.mobile_error_message_unknown_error);
				showMessage(context, errorTitle, message);
			}
					
			if (callback != null)
			{
				String errorMessage = exception != null ? exception.getMessage() : 
					Localizer.getResourceText(context, R.string.mobile_error_message_unknown_error); 
				
				callback.onFailure(exception, context);
			}
		}
	}
	
	public final void notifyCallback(Context context)
	{
		// The progress message uses the task's own context, while onCancelled gets the context
		// passed in.
		if (showProgress && this.context instanceof ScreenActivity)
			((ScreenActivity)this.context).postFragmentMessage(DialogType.PROGRESS);
		
		if (callback != null)
		{
			callback.onCancelled(context);
		}
	}
		
	public boolean lua_isCancelledTask()
	{
		return isCancelled();
	}
	
	@Override
	public void onCancelled()
	{
		finished = true;
		super.onCancelled();
		notifyCallback(context);
	}
		
}
