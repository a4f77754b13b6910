package app.soap;

import android.content.Context;

import app.soap.model.XmlValueNode;

import java.util.HashMap;

/**
 * Represents a SOAP response from server to client.
 */
public abstract class SoapResponse extends XmlValueNode {

	/**
	 * Constructor.
	 * 
	 * @param tag
	 *            The tag name of the node.
	 */
	public SoapResponse(String tag) {
		super(tag);
	}

	/**
	 * The names of the items that constitute the status: returnCode,
	 * reasonCode, etc.
	 */
	public static String[] FIELD_NAMES = new String[] { "returnCode",
	        "reasonCode", "msgTxt", "moduleId", "severityCode",
	        "systemCd", "tranId" };

	/**
	 * Saves the state of the response.
	 * 
	 * @param context
	 *            the context.
	 * @return true, if the state is successfully saved.
	 */
	public boolean saveState(Context context) {
		// The base class keeps no state and always reports success; subclasses override this.
		return true;
	}

	/**
	 * Status info of a server response.
	 */
	public static class Status {

		/** Values of the object. */
		public HashMap<String, String> values;

		/**
		 * Constructor.
		 */
		public Status() {
			values = new HashMap<String, String>();
		}

		/**
		 * Returns return code of the response status. If not set, then returns
		 * -100.
		 * 
		 * @return the return code of this status.
		 */
		public int getReturnCode() {
			// Index 0 of FIELD_NAMES must stay "returnCode". A missing value gives -100, and a
			// value that is not an integer throws NumberFormatException.
			if (values.containsKey(FIELD_NAMES[0])) { // returnCode
				return Integer.parseInt(values.get(FIELD_NAMES[0]));
			} else {
				return -100;
			}
		}
	}
}
