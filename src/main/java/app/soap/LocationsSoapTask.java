package app.soap;

import android.content.Context;

import com.zalvalix.fit.soap.SoapSynchronizationTask;

/**
 * Synchronization task for the locations request.
 */
public class LocationsSoapTask extends SoapSynchronizationTask {

	/**
	 * See {@link SoapSynchronizationTask}.
	 * 
	 * @param context
	 *            The context.
	 * @param showDialog
	 *            The show dialog.
	 * @param label
	 *            The label.
	 * @param requestXml
	 *            The requestxml.
	 * 
	 */
	public LocationsSoapTask(Context context, boolean showDialog, String label, String progressMsg,
	        String successMsg, String errMsg, String retryMsg, String confirmMsg, String cancelMsg,
	        boolean interruptable, boolean progressMsgShow, String requestXml) {
		// All arguments are passed on unchanged and in order; this class adds no behaviour to
		// SoapSynchronizationTask.
		super(context, showDialog, label, progressMsg, successMsg, errMsg, retryMsg, confirmMsg,
		        cancelMsg, interruptable, progressMsgShow, requestXml);
	}

	/**
	 * See {@link SoapSynchronizationTask}.
	 */
	public LocationsSoapTask(Context context, boolean showDialog, String label) {
		// The short form leaves every other setting to the matching superclass constructor.
		super(context, showDialog, label);
	}

}
