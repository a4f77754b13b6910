/*
 * Runs one caller-supplied Task off the UI thread and reports the outcome as a Boolean, keeping
 * any error in exception. The constructor fixes the dialog texts, onPreExecute opens a progress
 * dialog on ScreenActivity hosts, and onProgressUpdate pushes status text to the screen.
 * doInBackground validates the argument and the network before calling Task.run, and turns every
 * exception into false plus a ServiceError.
 */
package com.zalvalix.fit.net;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import app.config.AppConstants.DialogType;
import app.config.Localizer;
import app.config.ServiceError;
import app.ui.ScreenActivity;
import app.ui.dialogs.ProgressDialogFragment;

import com.zalvalix.fit.R;
import com.zalvalix.fit.ui.Startup;
import com.zalvalix.fit.util.HLAsyncTask;

import java.io.IOException;

public class TaskRunner extends HLAsyncTask<Object, String, Boolean> {
	
	/**
	 * Unit of work executed by doInBackground; an IOException it throws becomes a ServiceError and
	 * a false result.
	 */
	public interface Task {
		void run() throws IOException;
	}
	
	public TaskRunner(Context context, boolean showProgress, String requestName, String requestUrl, boolean retryable, boolean showErrorMessage) {
		this.context = context;
		this.retryable = retryable;
		this.showErrorMessage = showErrorMessage;
		// The text fields are only assigned when a progress dialog will be shown.
		if (showProgress) {
			this.showProgress = showProgress;
			String defaultTitle;
			// Every operand tests requestName, so defaultTitle is null exactly when requestName is
			// null; requestName, soapAction and wsdlUrl therefore end up holding requestName as
			// given, null included.
			if (requestName == null && requestName == null && requestName == null) {
				defaultTitle = null;
			}
			else {
				defaultTitle = Localizer.getResourceText(context, R.string.mobile_label_synchronization);
			}
			// A null requestUrl falls back to three different localized texts for requestUrl,
			// namespace and methodName, while a non-null one is copied into all three.
			if (requestUrl == null) {
				this.requestUrl = Localizer.getResourceText(this.context, R.string.mobile_label_connecting_to_server);
			}
			else {
				this.requestUrl = requestUrl;
			}
			if (requestName == null) {
				this.requestName = defaultTitle;
			}
			else {
				this.requestName = requestName;
			}
			if (requestUrl == null) {
				this.namespace = Localizer.getResourceText(this.context, R.string.mobile_label_receiving_data);
			}
			else {
				this.namespace = requestUrl;
			}
			if (requestName == null) {
				this.soapAction = defaultTitle;
			}
			else {
				this.soapAction = requestName;
			}
			if (requestUrl == null) {
				this.methodName = Localizer.getResourceText(this.context, R.string.mobile_label_saving_data);
			}
			else {
				this.methodName = requestUrl;
			}
			if (requestName == null) {
				this.wsdlUrl = defaultTitle;
			}
			else {
				this.wsdlUrl = requestName;
			}
		}
	}

	@Override
	public void onCancelled() {
		super.onCancelled();
	}

	@Override
	public void onPostExecute(Boolean result) {
		super.onPostExecute(result);
	}

	@Override
	public void onPreExecute() {
		super.onPreExecute();
		if (showProgress &&  context instanceof ScreenActivity) {
			ScreenActivity aContext = ((ScreenActivity)context);
			// requestName becomes the dialog title and requestUrl its message; the runner itself
			// is handed to the dialog only when retryable, otherwise null.
			aContext.showFragment(ProgressDialogFragment.newInstance(requestName, requestUrl, retryable ? this : null));
		}
	}

	@Override
	public void onProgressUpdate(String... progress) {
		super.onProgressUpdate(progress);
	
		// A Startup screen gets progress[0] in its status TextView; other ScreenActivity hosts
		// update only when showProgress is set, the host is not finishing and the task is not
		// running in a service.
		if (context != null && !isRunningInService() && !((Activity)context).isFinishing() && context instanceof Startup) {
			((TextView)((Activity)context).findViewById(R.id.status)).setText(progress[0]);
		}
		else if (context != null && !isRunningInService() && !((Activity)context).isFinishing() && showProgress &&  context instanceof ScreenActivity) {
			// progress[0] is the message and progress[1] the title, so publishing one string
			// changes only the message.
			if (progress.length > 0 && progress[0] != null) {
				((ScreenActivity)context).setDialogMessage(DialogType.PROGRESS, progress[0]);
			}
			if (progress.length > 1 && progress[1] != null) {
				((ScreenActivity)context).setDialogTitle(DialogType.PROGRESS, progress[1]);
			}
		}
	}

	@Override
	public Boolean doInBackground(Object... params) {
		try {
			// These checks throw inside the try, so a bad argument also comes back as false with a
			// ServiceError.
			if (params.length == 0) {
				throw new IllegalArgumentException("Task should be specified");
			}
			if (!(params[0] instanceof Task)) {
				throw new IllegalArgumentException("Object should implement Task interface");
			}
			
			Task task = (Task) params[0];
			exception = null;
			setErrorTitle(Localizer.getResourceText(context, R.string.mobile_error_title_data_loading_problem));
			if (!isNetworkConnected(context)) {
				throw new NoNetworkConnectionException();
			}
			task.run();
			return true;
		} catch (Exception e) {
			exception = new ServiceError(e, showErrorMessage);
			return false;
		}
	}
	
	@SuppressWarnings("serial")
	static public class ServiceNotAvailableException extends Exception {}
}
