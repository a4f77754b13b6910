package app.soap;

import android.content.Context;

import com.zalvalix.fit.R;
import com.zalvalix.fit.soap.SoapSynchronizationTask;

import app.config.LuaEnvironment;
import app.net.HttpClientCache;
import app.soap.model.XmlElement;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.SocketTimeoutException;

import okhttp3.Headers;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Generic class representing a soap request message.
 */
public abstract class SoapRequest extends XmlElement {

	/** The endpoint. */
	public String endpoint = null;

	/** The header / footer of an envelope request. */
	public String header = null;

	/**
	 * Constructor.
	 * 
	 * @param tag
	 *            The class tag name.
	 * @param context
	 *            The application context.
	 * @param addr
	 *            The soap endpoint address.
	 * @param request
	 *            The envelope header/footer string to wrap the soap request
	 *            with.
	 */
	public SoapRequest(String tag, Context context, String addr, String request) {
		super(tag);

		// A null address falls back to the stored web service address, which is itself null if
		// that preference was never written.
		endpoint = addr;
		if (endpoint == null) {
			// retrieve address of the web service from shared preferences
			endpoint = context.getSharedPreferences("Web service preferences", Context.MODE_PRIVATE)
			        .getString("SHARED_PREF_WEB_SERVICE_ADDRESS", null);
		}

		// The header is a format string: the serialized request replaces its %s, so any literal
		// percent sign in it must be written as %%.
		header = request;
		if (header == null) // get header/footer envelope from the resources
			header = context.getString(R.string.mobile_soap_request_header);
	}

	/**
	 * Sends the soap request.
	 * 
	 * @param timeout
	 *            user-defined timeout, or an empty string for the default
	 *            client.
	 * 
	 * @return Object instance of the server response
	 * @throws SoapSynchronizationTask.ServiceDownMaintenanceException
	 *             thrown when the request fails with an I/O error
	 * @throws UnsupportedEncodingException
	 *             used to indicate that the requested operation does not
	 *             support the encoding
	 * @throws SocketTimeoutException
	 *             thrown when the request times out
	 */
	public Response send(String timeout) throws SoapSynchronizationTask.ServiceDownMaintenanceException,
	        UnsupportedEncodingException, SocketTimeoutException {
		try {
			// client with the given timeout, or the default client
			OkHttpClient client;
			// timeout must not be null. An empty string selects the shared default client;
			// anything else is parsed as a duration.
			if (!timeout.equals(""))
				client = HttpClientCache.getInstance().clientFor(LuaEnvironment.parseDuration(timeout));
			else
				client = HttpClientCache.getInstance().defaultClient();

			String docString = toString();

			// the service name is the tag name without the "Request" suffix
			String soapActionLabel = "SOAPAction";
			// The tag must contain "Request" or substring throws. For example,
			// "getTypeAheadUpdateInstructionsRequest" gives "urn:getTypeAheadUpdateInstructions".
			String soapActionContent = "urn:" + tagName.substring(0, tagName.lastIndexOf("Request"));

			// define headers
			Headers headers = new Headers.Builder()
			                            .add("Content-Type", "text/xml;charset=UTF-8")
			                            .add(soapActionLabel, soapActionContent)
			                            .build();
			// define and prepare a body
			MediaType contentType = MediaType.parse("text/xml;charset=UTF-8");
			// The body is encoded with the charset named in the media type, UTF-8.
			RequestBody body = RequestBody.create(contentType, docString);

			// define soap request
			Request request = new Request.Builder()
			                          .url(endpoint)
			                          .headers(headers)
			                          .method("POST", body)
			                          .build();

			// Any HTTP status returns normally. The caller owns the response and must close it.
			return client.newCall(request).execute();
		} catch (UnsupportedEncodingException | SocketTimeoutException e) {
			// Both are IOException subtypes, so this catch must stay before the IOException one to
			// pass them through unchanged.
			throw e;
		} catch (IOException e) {
			// Every other I/O failure is reported as the service being down.
			throw new SoapSynchronizationTask.ServiceDownMaintenanceException();
		}
	}

	/**
	 * Returns the request wrapped into the envelope header/footer.
	 */
	@Override
	public String toString() {
		return String.format(header, super.toString());
	}
}
