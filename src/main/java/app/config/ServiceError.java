package app.config;

import androidx.annotation.NonNull;

import com.zalvalix.fit.FitApplication;
import com.zalvalix.fit.R;
import com.zalvalix.fit.soap.SoapSynchronizationTask;
import com.zalvalix.fit.util.HLAsyncTask;

import java.net.MalformedURLException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.net.UnknownServiceException;
import java.util.Calendar;
import java.util.Date;

import org.mcsoxford.rss.RSSFault;
import org.mcsoxford.rss.RSSReaderException;

/**
 * The class which represents a WS' error
 */
public class ServiceError {

	/** Name of the control (element) the error refers to */
	public String controlName;
	/** HLService error code */
	public int returnCode;
	/** HLService error reason code */
	public int reasonCode;
	/** HLService error */
	public String message;
	
	/**
	 * False unless a constructor argument or setHandled sets it.
	 */
	public boolean handled;
	
	/** Date and time when error has occured (milliseconds from 1970) */
	public long date;
	/** Id of the sending system */
	public String systemCd;

	/** Transaction id */
	public String tranId;
	
	
	/**
	 * Returns an error with -100 for both codes and date -1, meaning no time was recorded.
	 */
	public ServiceError() {
		controlName = null;
		returnCode = -100;
		reasonCode = -100;
		message = "Unknown error.";
		handled = false;
		date = -1L;
	}
	
	/**
	 * Instantiates a new {@link ServiceError} with the given arguments and
	 * {@code date} set to the current date.
	 *
	 * @param controlName
	 *            the control name
	 * @param returnCode
	 *            the return code
	 * @param reasonCode
	 *            the reason code
	 * @param message
	 *            the message
	 * @param handled
	 *            the handled
	 */
	public ServiceError(String controlName, int returnCode, int reasonCode, String message, boolean handled) {
		super();
		this.controlName = controlName;
		this.returnCode = returnCode;
		this.reasonCode = reasonCode;
		this.handled = handled;

		
		// get time
		Calendar cal = Calendar.getInstance();
		// Equals the current wall-clock time in milliseconds.
		date = new Date(cal.getTimeInMillis()).getTime();
		
		// message formatting
		if (message != null) {
			this.message = message;
		} else {
			if (this.returnCode != 1) {
				buildMessage();
			}
		}
	}

	public ServiceError(String controlName, int returnCode, int reasonCode, String message, boolean handled, String systemCd, String tranId) {
		this(controlName, returnCode, reasonCode, message, handled);
		this.systemCd = systemCd;
		this.tranId = tranId;

	}

	/**
	 * @param exception
	 * @param handled
	 * @see {@link #ServiceError(Exception)}
	 */
	public ServiceError(Exception exception, boolean handled) {
		controlName = null;
		// get time
		Calendar cal = Calendar.getInstance();
		date = new Date(cal.getTimeInMillis()).getTime();
		
		// Sets returnCode and message. reasonCode is left at 0, not -100.
		classifyException(exception);
		this.handled = handled;
	}
	
	/**
	 * @param exception
	 * @see {@link #ServiceError(Exception, boolean)} with {@code handled} set to {@code false}
	 */
	public ServiceError(@NonNull Exception exception) {
		controlName = null;
		
		// get time
		Calendar cal = Calendar.getInstance();
		date = new Date(cal.getTimeInMillis()).getTime();
		
		// Behaves like the (exception, handled) constructor with handled set to false. reasonCode
		// is left at 0 here as well.
		classifyException(exception);
		this.handled = false;
	}


	/**
	 * Instantiates a new service error with gen error code.
	 *
	 * @param returnCode
	 *            the return code
	 */
	public ServiceError(int returnCode) {
		super();
		// reasonCode is 0 here, so buildMessage takes the default reason branch for -1991 and
		// -1997. With code 1, message stays null.
		this.returnCode = returnCode;
		// messages formatting
		if (returnCode == 1) {
			// do nothing
		} else {
			buildMessage();
		}

		Calendar cal = Calendar.getInstance();
		date = new Date(cal.getTimeInMillis()).getTime();
	}

	
	/**
	 * Classify the given exception according to the exception's type, sets {@link #returnCode} value and appropriate
	 * message from {@code R.string.{@code mobile_error_message_*}}.<br />
	 * The current classification includes:
	 * <ol>
	 * <li>TIMEOUT EXPIRED</li>
	 * <li>CONNECT TO SERVER ERROR</li>
	 * <li>PROBLEMS WITH CONNECTION</li>
	 * <li>SERVER NOT AVAILABLE</li>
	 * <li>SERVER DOWN FOR MAINTENANCE</li>
	 * </ol>
	 * @param exception
	 */
	public final void classifyException(@NonNull Exception exception) {
		// The first matching type wins, so a subclass placed after one of its supertypes would
		// never be reached. SocketTimeoutException is checked first, ahead of the other I/O
		// exceptions.
		if (exception instanceof SocketTimeoutException) {
			returnCode = -103;
			message = Localizer.getResourceText(FitApplication.appContext, R.string.mobile_error_message_timeout_expired);
		} else if (exception instanceof MalformedURLException ||
				exception instanceof UnknownHostException ||
				exception instanceof IllegalStateException) {
			// IllegalStateException is grouped with the URL and host failures as a connect error.
			returnCode = -104;
			message = Localizer.getResourceText(FitApplication.appContext, R.string.mobile_error_message_connect_to_server);
		} else if (exception instanceof HLAsyncTask.NoNetworkConnectionException) {
			returnCode = -102;
			message = Localizer.getResourceText(FitApplication.appContext, R.string.mobile_error_message_problems_with_connection);
		} else if (exception instanceof SoapSynchronizationTask.ServiceNotAvailableException) {
			returnCode = -107;
			message = Localizer.getResourceText(FitApplication.appContext, R.string.mobile_error_message_server_not_available);
		} else if (exception instanceof SoapSynchronizationTask.ServiceDownMaintenanceException) {
			returnCode = -105;
			message = Localizer.getResourceText(FitApplication.appContext, R.string.mobile_error_message_server_down_for_maintenance);
		} else if (exception instanceof UnknownServiceException) {
			// Shares code -100 with the fallback branch but shows the connect-to-server text.
			returnCode = -100;
			message = Localizer.getResourceText(FitApplication.appContext, R.string.mobile_error_message_connect_to_server);
		} else if (exception instanceof RSSReaderException) {
			returnCode = -120;
			message = Localizer.getResourceText(FitApplication.appContext, R.string.mobile_error_message_rss_unavailable);
		} else if (exception instanceof RSSFault) {
			returnCode = -121;
			message = Localizer.getResourceText(FitApplication.appContext, R.string.mobile_error_message_rss_unsupported);
		} else {
			// Any unmatched type gets -100 and the generic data-loading title as its message.
			returnCode = -100;
			
			getClass().getSimpleName();
			Localizer.getFormattedString(FitApplication.appContext, R.string.mobile_error_message_unknown_error_and_details,
					exception.getMessage(), null);
			message = Localizer.getResourceText(FitApplication.appContext, R.string.mobile_error_title_data_loading_problem);
		}
	}
	
	/**
	 * Gets the name of the control (element) the error refers to.
	 * 
	 * @return the controlName
	 */
	public String getControlName() {
		return controlName;
	}
	
	
	/**
	 * Gets the date and time when error has occured (milliseconds from 1970).
	 * 
	 * @return the date
	 */
	public long getDate() {
		return date;
	}
	
	
	/**
	 * Gets the HLService Error.
	 * 
	 * @return the message
	 */
	public String getMessage() {
		return message;
	}

	/**
	 * Builds the message for this error from its return and reason codes.
	 */
	public final void buildMessage() {
		// Sets message from returnCode, and for -1991 and -1997 also from reasonCode. For -1991,
		// -1997, -1998, -1996, -100 and any unlisted code, message always ends as the generic
		// data-loading title, whatever reasonCode is.
		switch (returnCode) {
			case -1994:
				// Bad credentials
				message = Localizer.getResourceText(FitApplication.appContext, R.string.mobile_error_message_bad_credentials);
				break;
			case -1991:
				// Request data error
				switch (reasonCode) {
					case 1002:
						getClass().getSimpleName();
						Localizer.getResourceText(FitApplication.appContext, R.string.mobile_error_message_date_format_incorrect);
						break;
					case 1004:
						getClass().getSimpleName();
						Localizer.getResourceText(FitApplication.appContext, R.string.mobile_error_message_request_contains_wrong_original_data);
						break;
					default:
						getClass().getSimpleName();
						Localizer.getResourceText(FitApplication.appContext, R.string.mobile_error_message_request_contains_wrong_data);
				}
				message = Localizer.getResourceText(FitApplication.appContext, R.string.mobile_error_title_data_loading_problem);
				break;
			case -1999:
				// Server is not available
				message = Localizer.getResourceText(FitApplication.appContext, R.string.mobile_error_message_server_not_available);
				break;
			case -1997:
				// Configuraion Files Error
				switch (reasonCode) {
					case -100:
						getClass().getSimpleName();
						Localizer.getFormattedString(FitApplication.appContext, R.string.mobile_error_message_unknown_error_and_details,
								"HLService returned code = " + returnCode + " and no reasonCode.", null);
						break;
					case 1007:
						getClass().getSimpleName();
						Localizer.getResourceText(FitApplication.appContext, R.string.mobile_error_message_no_structure);
						break;
					case 1010:
						getClass().getSimpleName();
						Localizer.getResourceText(FitApplication.appContext, R.string.mobile_error_message_incorrect_file_name);
						break;
					case 1005:
						getClass().getSimpleName();
						Localizer.getResourceText(FitApplication.appContext, R.string.mobile_error_message_no_config);
						break;
					case 1006:
						getClass().getSimpleName();
						Localizer.getResourceText(FitApplication.appContext, R.string.mobile_error_message_many_config_files);
						break;
					default:
						getClass().getSimpleName();
						Localizer.getFormattedString(FitApplication.appContext, R.string.mobile_error_message_unknown_error_and_details,
								"HLService returned code = " + returnCode + " and reasonCode = " + reasonCode, null);
				}
				message = Localizer.getResourceText(FitApplication.appContext, R.string.mobile_error_title_data_loading_problem);
				break;
			case -1998:
				// Resources error
				getClass().getSimpleName();
				Localizer.getResourceText(FitApplication.appContext, R.string.mobile_error_message_no_resources);
				message = Localizer.getResourceText(FitApplication.appContext, R.string.mobile_error_title_data_loading_problem);
				break;
			case -1996:
				// Request format error
				getClass().getSimpleName();
				Localizer.getResourceText(FitApplication.appContext, R.string.mobile_error_message_request_format_incorrect);
				message = Localizer.getResourceText(FitApplication.appContext, R.string.mobile_error_title_data_loading_problem);
				break;
			case -500:
				// Table operation error
				message = Localizer.getResourceText(FitApplication.appContext, R.string.mobile_error_message_databse_operation_problem);
				break;
			case -400:
				// QR scan error
				message = Localizer.getResourceText(FitApplication.appContext, R.string.mobile_error_message_qr_scan_problem);
				break;
			case -200:
				// Location not found
				message = Localizer.getResourceText(FitApplication.appContext, R.string.mobile_error_message_location_not_found);
				break;
			// Uses the control's name in the text, falling back to "UI control" when controlName
			// is null.
			case -101:
				// UI control is empty
				message = Localizer.getFormattedString(FitApplication.appContext, R.string.mobile_error_message_empty_control,
						(controlName != null) ? controlName : "UI control", null);
				break;
			case -100:
				// gen error
				getClass().getSimpleName();
				Localizer.getFormattedString(FitApplication.appContext, R.string.mobile_error_message_unknown_error_and_details, "" + returnCode, null);
				message = Localizer.getResourceText(FitApplication.appContext, R.string.mobile_error_title_data_loading_problem);
				break;
			default : // UNKNOWN_ERROR
				getClass().getSimpleName();
				Localizer.getFormattedString(FitApplication.appContext, R.string.mobile_error_message_unknown_error_and_details, "HLService returned code = " + returnCode, null);
				message = Localizer.getResourceText(FitApplication.appContext, R.string.mobile_error_title_data_loading_problem);
		}
	}

	// BEGIN getter & setters


	/**
	 * Returns reasonCode.
	 * 
	 * @return int - reason code
	 */
	public int getReasonCode() {
		return reasonCode;
	}

	
	/**
	 * Returns code.
	 * 
	 * @return int - message code
	 */
	public int getReturnCode() {
		return returnCode;
	}

	/**
	 * Returns systemCd.
	 * 
	 * @return String - Id of the sending system
	 */
	public String getSystemCd() {
		return systemCd;
	}

	/**
	 * Returns tranId.
	 * 
	 * @return String - Transaction id
	 */
	public String getTranId() {
		return tranId;
	}


	/**
	 * Checks if is handled.
	 *
	 * @return true, if is handled
	 */
	public boolean isHandled() {
		return handled;
	}


	/**
	 * Sets the controlName.
	 * 
	 * @param controlName
	 *            the controlName to set
	 */
	public void setControlName(String controlName) {
		this.controlName = controlName;
	}


	/**
	 * Sets the handled.
	 *
	 * @param handled
	 *            the handled to set
	 */
	public void setHandled(boolean handled) {
		this.handled = handled;
	}

	/**
	 * Sets the error message
	 *
	 * @param message
	 *            the message
	 */
	public void setMessage(String message) {
		this.message = message;
	}


	/**
	 * Sets the returnCode.
	 * 
	 * @param returnCode
	 *            the returnCode to set
	 */
	public void setReturnCode(int returnCode) {
		this.returnCode = returnCode;
	}


	/**
	 * Sets the systemCd.
	 * 
	 * @param systemCd
	 *            the systemCd to set
	 */
	public void setSystemCd(String systemCd) {
		this.systemCd = systemCd;
	}


	/**
	 * Sets the tranId.
	 * 
	 * @param tranId
	 *            the tranId to set
	 */
	public void setTranId(String tranId) {
		this.tranId = tranId;
	}

	// END getter & setters

}
