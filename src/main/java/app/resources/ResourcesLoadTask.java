/*
 * Runs a resources update as a background task. It reads the current config version, hands it to a
 * new ResourcesLoader and asks it to update, returning true on success, or false with exception
 * set to a ServiceError. Progress strings go to the status view of a Startup activity. onCancelled
 * and onPostExecute each take and drop the Lock class monitor first, so they wait for any thread
 * holding it.
 */
package app.resources;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import app.config.Localizer;
import app.config.ServiceError;

import com.zalvalix.fit.R;
import com.zalvalix.fit.resources.ResourcesLoader;
import com.zalvalix.fit.ui.Startup;
import com.zalvalix.fit.util.HLAsyncTask;

/**
 * Checks for a resources update and loads it.
 */
public class ResourcesLoadTask extends HLAsyncTask
{
	/**
	 * A counter guarded by its own monitor; acquire decrements available and never reads capacity.
	 */
	public static class Semaphore
	{
		public int available = 0;
		public int capacity = 0;

		public Semaphore(int capacity)
		{
			this.capacity = capacity;
		}
	}

	public static class Lock
	{
	}

	public Semaphore gate = new Semaphore(1);

	public void acquire() throws InterruptedException
	{
		synchronized (gate)
		{
			// available starts at zero, so a call blocks until some thread raises it and notifies
			// gate; the loop rechecks after each wakeup.
			while (gate.available == 0)
				gate.wait();
			gate.available--;
			gate.notify();
		}
	}

	/**
	 * Creates a new task to check for resources update.
	 */
	public ResourcesLoadTask(Context context)
	{
		this.context = context;
	}

	@Override
	public Object doInBackground(final Object[] params)
	{
		// Cleared first so an earlier run's error is not reported again.
		exception = null;

		String curVersion;
		try
		{
			curVersion = ResourcesLoader.readConfigVersion();
		}
		catch (Exception ex)
		{
			exception = new ServiceError(ex, this.showErrorMessage);
			// A version read failure stops before any loader is created.
			return false;
		}

		final ResourcesLoader loader = new ResourcesLoader();
		try
		{
			setErrorTitle(Localizer.getResourceText(context, R.string.mobile_error_title_data_loading_problem));
			loader.init(context, curVersion);
			boolean resourceUpdated = loader.updateResources();
			if (resourceUpdated)
			{
				return true;
			}
			else
			{
				// updateResources returning false is reported with codes -1 and a fixed message
				// instead of a cause.
				exception = new ServiceError(null, -1, -1, "Resources update failed.", this.showErrorMessage);
			}
		}
		catch (Exception ex)
		{
			exception = new ServiceError(ex, this.showErrorMessage);
		}
		return false;
	}

	@Override
	public void onCancelled()
	{
		// waits until no other thread holds the Lock class monitor
		synchronized (Lock.class)
		{
		}
		super.onCancelled();
	}

	@Override
	public void onPostExecute(final Object result)
	{
		Boolean updated = (Boolean) result;
		// waits until no other thread holds the Lock class monitor
		synchronized (Lock.class)
		{
		}
		super.onPostExecute(updated);
	}

	@Override
	public void onPreExecute()
	{
		super.onPreExecute();
	}

	@Override
	public void onProgressUpdate(final Object[] params)
	{
		String[] values = (String[]) params;
		super.onProgressUpdate(values);
		// Only a Startup activity that is not finishing is updated, and only outside a service;
		// values[0] becomes the status text.
		if (context != null && !isRunningInService() && context instanceof Startup && !((Activity) context).isFinishing())
		{
			Activity activity = (Activity) context;
			TextView statusTV = (TextView) activity.findViewById(R.id.status);
			statusTV.setText(values[0]);
		}
	}
}
