package app.soap;

import android.content.Context;
import android.util.Pair;

import com.zalvalix.fit.R;

import app.config.PrefsStore;
import app.soap.model.XmlElement;
import app.util.UtcDate;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * A representation of a location request XML node.
 */
public class LocationsRequest extends SoapRequest {

	/**
	 * Constructor.
	 * 
	 * @param context
	 *            the context.
	 */
	public LocationsRequest(Context context) {
		// Endpoint and header come from resources, so the shared preference fallback in
		// SoapRequest is not used here.
		super("getTypeAheadUpdateInstructionsRequest", context, context
		        .getString(R.string.mobile_locations_endpoint), context
		        .getString(R.string.mobile_locations_soap_request_header));
	}

	/**
	 * Computes the UTC date range of the request. The range starts at the
	 * given date (10 ms later) or at a default date and spans one day at most,
	 * ending no later than now.
	 */
	public final Pair<String, String> computeDateRange(Context context, String lastLocationUpdateDate)
	        throws ParseException {
		String fromDateString = (lastLocationUpdateDate != null) ? lastLocationUpdateDate
		        : "202219408000000";
		// Stored dates have 15 digits, ending in two fraction digits of the second. One more digit
		// gives the 16 that the parse pattern expects.
		fromDateString += "0"; // pad to the milliseconds of the parse format
		boolean isTheFirstRequest = (lastLocationUpdateDate == null);
		// After a stored date, the start moves 10 ms past it because the stored end was cut to
		// that resolution. A saved "...12" parses as 120 ms, so the new range starts at 130 ms.
		long fromMillis = UtcDate.parse(fromDateString.toString(), "yyyyDDDHHmmssSSS")
		        .getTimeMillis() + (isTheFirstRequest ? 0 : 10);
		// 86400000 ms is 24 hours.
		long toMillis = fromMillis + 86400000L; // one day

		long utcMillisCurrent = Calendar.getInstance().getTimeInMillis();
		// A range reaching past now is cut at now and the location update flag is set. A range
		// wholly in the past keeps its full day.
		if (toMillis > utcMillisCurrent) {
			toMillis = utcMillisCurrent;
			PrefsStore.setLocationUpdateFlag(context, true);
		}
		SimpleDateFormat fromFormat = new SimpleDateFormat("yyyyDDDHHmmssSSS", Locale.US);
		fromFormat.setTimeZone(TimeZone.getTimeZone("utc"));
		String fromDate = fromFormat.format(new Date(fromMillis));
		// Cutting to 15 characters drops the last millisecond digit to match the stored format, so
		// 123 ms becomes "12".
		fromDate = fromDate.substring(0, 15);
		SimpleDateFormat toFormat = new SimpleDateFormat("yyyyDDDHHmmssSSS", Locale.US);
		toFormat.setTimeZone(TimeZone.getTimeZone("utc"));
		String toDate = toFormat.format(new Date(toMillis));
		toDate = toDate.substring(0, 15);
		return new Pair<String, String>(fromDate, toDate);
	}

	/**
	 * Add the table name, the date time range and the sorting of the request.
	 * 
	 * @param context
	 *            the context.
	 * @param columnNames
	 *            the column names (not used).
	 * 
	 */
	public void addLocationParams(Context context, String[] columnNames) {
		// Add param - 'tableName' (required for query)
		XmlElement tableName = new XmlElement("tableName");
		// Children are added in this order: tableName, lastChangeOffset, lastChangeOffsetTo,
		// sortedBy.
		tableName.text = "FRTA0101";
		addChild(tableName);

		// The START date (lastChangeOffset) is the saved end of the last
		// successfully processed range, or a default date if there is none
		String lastSuccessfulSendingDate = context.getSharedPreferences(
		        "Locations update preferences", Context.MODE_PRIVATE).getString(
		        "Date (lastChangeOffset) in format YYYYDDDhhmmss00", null);

		try {
			// The range end is written only to a temporary key. Until
			// UpdateInstructionsResponse.saveState copies it to the start key, the next request
			// starts from the same date.
			Pair<String, String> range = computeDateRange(context, lastSuccessfulSendingDate);

			XmlElement lastChangeOffset = new XmlElement("lastChangeOffset");
			lastChangeOffset.text = range.first;
			addChild(lastChangeOffset);

			XmlElement lastChangeOffsetTo = new XmlElement("lastChangeOffsetTo");
			lastChangeOffsetTo.text = range.second;
			addChild(lastChangeOffsetTo);

			// save the end of the range temporarily; it becomes the new start
			// date once the response has been saved
			context.getSharedPreferences("Locations update preferences", Context.MODE_PRIVATE)
			        .edit().putString(
			        "Temp date (lastChangeOffsetTo) in format YYYYDDDhhmmss00 which is saved before locations request sending",
			        range.second).commit();
		} catch (ParseException pe) {
			/* the date range is left out of the request */
		}

		// Add param - 'sortedBy'
		XmlElement sortedBy = new XmlElement("sortedBy");
		sortedBy.text = "LOCATIONNUMBER_NUMBER";
		addChild(sortedBy);
	}
}
