/*
 * Resource load task for the startup screen. When it is cancelled, it also calls the Startup
 * activity's back-press handling, so cancelling the load is treated like the user pressing back.
 */
package app.ui;

import android.content.Context;

import app.resources.ResourcesLoadTask;

import com.zalvalix.fit.ui.Startup;

public class StartupTask
extends ResourcesLoadTask
{

	public final Startup startup;

    public StartupTask(Startup startup,
            Context context,
            boolean offline,
            String versionName)
    {
    	super(context);
    	this.startup = startup;
    }

    @Override
    public void onCancelled(){
    	super.onCancelled();
    	startup.onBackPressed();
    }
}
