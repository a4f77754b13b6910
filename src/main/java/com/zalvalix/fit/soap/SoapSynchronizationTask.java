/*
 * Runs one SOAP exchange off the main thread and turns its outcome into a boolean result plus a
 * ServiceError stored in the inherited exception field. doInBackground chooses between two request
 * kinds by the shape of its params. The first is a six-element entity call whose response goes
 * either to a Lua callback or into a RowSet. The second is a single-string call that fetches
 * type-ahead update instructions and saves them. The constructors and setProgressLabels fill
 * inherited label fields, which onPreExecute shows in a progress dialog and doInBackground
 * publishes as message/title pairs for onProgressUpdate. Cancellation is checked between steps, so
 * a cancelled task returns false without doing further work.
 */
package com.zalvalix.fit.soap;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.widget.TextView;

import com.zalvalix.fit.R;
import com.zalvalix.fit.soap.elements.common.EMsg;
import com.zalvalix.fit.soap.elements.common.EntityRequest;
import com.zalvalix.fit.soap.elements.common.EntityResponse;
import com.zalvalix.fit.ui.Startup;
import com.zalvalix.fit.util.HLAsyncTask;

import common.lua.LuaArgs;

import app.config.Localizer;
import app.config.ServiceError;
import app.config.AppConstants.DialogType;
import app.soap.LocationsRequest;
import app.soap.RowSet;
import app.soap.SoapClient;
import app.soap.SoapParser;
import app.soap.SoapResponse;
import app.soap.model.ParamsNode;
import app.client.core.soap.model.SoapEnvelope;
import app.soap.model.EntityWrapper;
import app.soap.model.SoapHeader;
import app.soap.model.XmlElement;
import app.ui.ScreenActivity;
import app.ui.dialogs.ProgressDialogFragment;
import app.util.LaunchUtils;

import java.net.SocketTimeoutException;

import javax.net.ssl.SSLException;

import okhttp3.Response;

import org.simpleframework.xml.Serializer;
import org.simpleframework.xml.convert.AnnotationStrategy;
import org.simpleframework.xml.core.Persister;
import org.simpleframework.xml.strategy.Strategy;
import org.xmlpull.v1.XmlPullParserException;

public class SoapSynchronizationTask extends HLAsyncTask {

	/**
	 * Sent with every request in both branches of doInBackground.
	 */
	public String authToken = "";

	/**
	 * Short form: no progress labels are set and retryable is false, so onPreExecute never hands
	 * this task to a dialog.
	 */
	public SoapSynchronizationTask(Context context, boolean showErrorMessage, String authToken) {
		this.context = context;
		this.showErrorMessage = showErrorMessage;
		this.retryable = false;
		this.authToken = authToken;
	}

	/**
	 * Exceptions that pass this test are still wrapped in a ServiceError but are not recorded
	 * through LaunchUtils. An XmlPullParserException counts only when it was caused by a timeout
	 * or an SSL error; any other parse failure is treated as a real error and recorded.
	 */
	public final boolean isNetworkError(Exception e1) {
		return e1 instanceof NoNetworkConnectionException
			|| e1 instanceof ServiceDownMaintenanceException
			|| e1 instanceof ServiceNotAvailableException
			|| e1 instanceof SocketTimeoutException
			|| (e1 instanceof XmlPullParserException
			&& (e1.getCause() instanceof SocketTimeoutException || e1.getCause() instanceof SSLException));
	}

	/**
	 * The entity branch returns true when the return code is above zero. The type-ahead branch
	 * returns true only when the code is 1 and saveState succeeds. Params of any other shape
	 * return false and leave exception null.
	 */
	@Override
	public Object doInBackground(Object[] params) {
		boolean result = false;
		exception = null;
		boolean finished = false;
		Exception localException = null;
		// Expected layout: [0] entity name, [1] Lua handler name, [2] Lua success callback, [3]
		// ParamsNode or null, [4] service names, [5] RowSet or null. Indexes 1, 2, 4 and 5 are
		// cast before the try, so a wrong type there escapes this method instead of becoming a
		// ServiceError.
		if (params.length == 6 && params[0] instanceof String && (params[3] == null || params[3] instanceof ParamsNode)) {
			String entityName = (String) params[0];
			String entityScriptHandlerName = (String) params[1];	// for lua callback
			String onSuccessCallback = (String) params[2];		// for lua callback
			ParamsNode request = (ParamsNode) params[3];
			String[] service = (String[]) params[4];
			RowSet rs = (RowSet) params[5];
			Response soapResponse = null;
			try {
				// The title is set before any work, so a failure at any later step is reported
				// under the data-loading heading.
				setErrorTitle(Localizer.getResourceText(context, R.string.mobile_error_title_data_loading_problem));

				EntityRequest entityRequest = LuaArgs.createEntityRequest(context, entityName, request);

				SoapEnvelope soapEnvelope = new SoapEnvelope();
				SoapHeader soapHeader = new SoapHeader();
				soapEnvelope.setHeader(soapHeader);
				EntityWrapper soapBody = new EntityWrapper();
				soapBody.setEntity(entityRequest);
				soapEnvelope.setBody(soapBody);

				// NoNetworkConnectionException is one of the types isNetworkError accepts, so an
				// offline device is not recorded as a crash.
				if (!HLAsyncTask.isNetworkConnected(context)) {
					throw new NoNetworkConnectionException();
				}

				// If no address was ever stored, soapUrl is null and is passed on unchanged.
				SharedPreferences preferences = context.getSharedPreferences("Web service preferences", Context.MODE_PRIVATE);
				String soapUrl = preferences.getString("SHARED_PREF_WEB_SERVICE_ADDRESS", null);
				soapResponse = SoapClient.sendSoapRequest(soapUrl, soapEnvelope, this.authToken);

				if (isCancelled()) {
					return result;
				}

				// Each published pair is read by onProgressUpdate as message then title. After
				// sending it shows the receive label and action label; after parsing it shows the
				// saving label and parse label.
				if (showProgress) {
					publishProgress(new String[]{namespace, soapAction});
				}

				Strategy strategy = new AnnotationStrategy();
				Serializer serializer = new Persister(strategy);
				// AnnotationStrategy makes the Persister apply the converter annotations declared
				// on the model classes while reading the body stream.
				SoapEnvelope responseEnvelope = serializer.read(SoapEnvelope.class, soapResponse.body().byteStream());

				if (isCancelled()) {
					return result;
				}

				if (showProgress) {
					publishProgress(new String[]{methodName, wsdlUrl});
				}

				// Parse response, pass the entity on and collect the return codes
				EMsg eMsg = ((EntityResponse) responseEnvelope.getBody().getEntity()).getEMsg();
				// With no RowSet the entity goes to the named Lua handler and callback; otherwise
				// its data is written into rs.
				if (rs == null) {
					SoapClient.runLuaScript(
						(EntityResponse) responseEnvelope.getBody().getEntity(), entityScriptHandlerName, onSuccessCallback);
				} else {
					LuaArgs.fillRowSet((EntityResponse) responseEnvelope.getBody().getEntity(), rs);
				}

				if (isCancelled()) {
					return result;
				}
				// -100 marks a code the response did not carry. A missing return code therefore
				// gives finished false.
				int retCode = -100;
				int reasonCode = -100;
				String msgTxt = null;
				if (eMsg.getReturnCode() != null) {
					retCode = eMsg.getReturnCode();
				}
				if (eMsg.getReasonCode() != null) {
					reasonCode = eMsg.getReasonCode();
				}
				if (eMsg.getMsgTxt() != null) {
					msgTxt = eMsg.getMsgTxt();
				}

				// A ServiceError is built even when the call succeeds, so callers can read the
				// codes and message. For example, retCode 1 gives result true, while 0 or -100
				// gives false.
				exception = new ServiceError(null, retCode, reasonCode, msgTxt, showErrorMessage, null, null);

				finished = retCode > 0;
			} catch (Exception e) {
				if (!isNetworkError(e)) {
					LaunchUtils.recordException(e);
				}
				localException = e;
			} finally {
				// Closing here releases the connection on every path, including the early returns
				// taken on cancellation.
				if (soapResponse != null) {
					soapResponse.close();
				}
			}
			// A caught exception replaces any ServiceError built from the return codes.
			if (localException != null) {
				exception = new ServiceError(localException, showErrorMessage);
			}
			if (finished) {
				result = true;
			}
			// get type ahead instructions
		} else if (params.length == 1 && params[0] instanceof String && "getTypeAheadUpdateInstructionsRequest".equals(params[0])) {

			// Index 1 of these names is read as the reason code and index 2 as the message text.
			String[] responseFields = SoapResponse.FIELD_NAMES;

			LocationsRequest request = new LocationsRequest(context);

			SoapResponse.Status messageInfo = null;
			Response response = null;
			try {
				setErrorTitle(Localizer.getResourceText(context, R.string.mobile_error_title_data_loading_problem));
				if (!HLAsyncTask.isNetworkConnected(context)) {
					throw new NoNetworkConnectionException();
				}
				request.addLocationParams(context, null);
				response = request.send(this.authToken);
				if (response != null) {
					SoapParser parser = new SoapParser();
					// parseResponse fills parser.parent, which the following lines read as the
					// SoapResponse.
					if (!parser.parseResponse(response, this)) {
						exception = new ServiceError(new Exception("Error in parsing getTypeAheadUpdateInstructions"), showErrorMessage);
					} else if (!isCancelled()) {
						// Collect the message fields of the eMsg element
						XmlElement eMsgElement = ((SoapResponse) parser.parent).findChild("eMsg");
						if (eMsgElement != null) {
							messageInfo = new SoapResponse.Status();
							// Only fields that are present and have content become keys, so a
							// missing reason code falls back to -100 below.
							for (String field : responseFields) {
								XmlElement fieldElement = eMsgElement.findChild(field);
								String value;
								if (fieldElement != null) {
									value = fieldElement.getContent(true);
								} else {
									value = null;
								}
								if (value != null) {
									messageInfo.values.put(field, value);
								}
							}
						}
						// Only return code 1 counts as success, and the result is then whatever
						// saveState reports.
						if (messageInfo.getReturnCode() == 1) {
							result = ((SoapResponse) parser.parent).saveState(context);
						} else {
							// A reason code that is not numeric throws NumberFormatException,
							// which the catch below turns into the final ServiceError.
							exception = new ServiceError(null, messageInfo.getReturnCode(),
								messageInfo.values.containsKey(responseFields[1])
									? Integer.parseInt(messageInfo.values.get(responseFields[1])) : -100,
								messageInfo.values.get(responseFields[2]), showErrorMessage);
						}
					}
				} else {
					// An empty response is recorded and reported with -1 for both codes.
					LaunchUtils.recordException(new Exception("Locations loading failed. Empty response."));
					exception = new ServiceError(null, -1, -1, "Locations loading failed. Empty response.", showErrorMessage);
				}
			} catch (Exception e) {
				if (!isNetworkError(e)) {
					LaunchUtils.recordException(e);
				}
				exception = new ServiceError(e, showErrorMessage);
			} finally {
				if (response != null) {
					response.close();
				}
			}

		}

		return result;
	}

	/**
	 * Each label is the argument if one is given, otherwise a fallback. service becomes the
	 * localized synchronization label only when it is null and at least one of soapError, action
	 * or parse is given. requestName takes soapError or service, soapAction takes action or
	 * service, and wsdlUrl takes parse or service. requestUrl, namespace and methodName fall back
	 * to localized labels. With all arguments null, requestName, soapAction and wsdlUrl stay null.
	 */
	public final void setProgressLabels(String service, String soapError, String connect, String action, String receive, String parse, String saving) {
		if (service == null) {
			if (soapError == null && action == null && parse == null) {
				service = null;
			} else {
				service = Localizer.getResourceText(context, R.string.mobile_label_synchronization);
			}
		}
		if (connect == null) {
			requestUrl = Localizer.getResourceText(context, R.string.mobile_label_connecting_to_server);
		} else {
			requestUrl = connect;
		}
		if (soapError == null) {
			requestName = service;
		} else {
			requestName = soapError;
		}
		if (receive == null) {
			namespace = Localizer.getResourceText(context, R.string.mobile_label_receiving_data);
		} else {
			namespace = receive;
		}
		if (action == null) {
			soapAction = service;
		} else {
			soapAction = action;
		}
		if (saving == null) {
			methodName = Localizer.getResourceText(context, R.string.mobile_label_saving_data);
		} else {
			methodName = saving;
		}
		if (parse == null) {
			wsdlUrl = service;
		} else {
			wsdlUrl = parse;
		}
	}

	public SoapSynchronizationTask(Context context, boolean showFetchingDataLabels, String service, String soapError, String connect, String action, String receive, String parse, String saving, boolean retryable, boolean showErrorMessage, String authToken) {

		this.context = context;
		this.retryable = retryable;
		this.showErrorMessage = showErrorMessage;

		if (showFetchingDataLabels) {
			this.showProgress = true;
			setProgressLabels(service, soapError, connect, action, receive, parse, saving);
		}
		this.authToken = authToken;
	}

	/**
	 * service and soapError are not forwarded: labels come from the all-null defaults of
	 * setProgressLabels.
	 */
	public SoapSynchronizationTask(Context context, boolean showFetchingDataLabels, String service, String soapError, boolean retryable, boolean showErrorMessage, String authToken) {

		this.context = context;
		this.retryable = retryable;
		this.showErrorMessage = showErrorMessage;

		if (showFetchingDataLabels) {
			this.showProgress = true;
			setProgressLabels(null, null, null, null, null, null, null);
		}
		this.authToken = authToken;
	}

	/**
	 * The dialog is shown only for a ScreenActivity with progress on. It receives this task only
	 * when the task is retryable.
	 */
	@Override
	public void onPreExecute() {
		super.onPreExecute();
		if (showProgress && context instanceof ScreenActivity) {
			((ScreenActivity) context).showFragment(
				ProgressDialogFragment.newInstance(requestName, requestUrl, retryable ? this : null));
		}
	}

	/**
	 * In a Startup screen value[0] goes to the status view. In a ScreenActivity with progress on,
	 * value[0] becomes the dialog message and value[1] the dialog title. Nothing is updated while
	 * the activity is finishing or the task runs in a service.
	 */
	@Override
	public void onProgressUpdate(Object[] values) {
		String[] value = (String[]) values;
		DialogType dialogType = DialogType.PROGRESS;

		super.onProgressUpdate(value);
		if (context instanceof Activity && !isRunningInService() && !((Activity) context).isFinishing()
			&& context instanceof Startup) {
			((TextView) ((Activity) context).findViewById(R.id.status)).setText(value[0]);
		} else if (context instanceof Activity && !isRunningInService() && !((Activity) context).isFinishing() && showProgress
			&& context instanceof ScreenActivity) {
			if (value.length > 0 && value[0] != null) {
				((ScreenActivity) context).setDialogMessage(dialogType, value[0]);
			}
			if (value.length > 1 && value[1] != null) {
				((ScreenActivity) context).setDialogTitle(dialogType, value[1]);
			}
		}
	}

	/**
	 * This type and the next are both accepted by isNetworkError, so they are never recorded as
	 * crashes.
	 */
	public static class ServiceNotAvailableException extends Exception {
	}

	public static class ServiceDownMaintenanceException extends Exception {
	}


}
