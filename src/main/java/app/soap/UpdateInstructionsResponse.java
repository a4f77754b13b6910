package app.soap;

import android.content.ContentValues;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import app.database.LocationColumns;
import app.database.LocationsDatabase;
import app.soap.model.InstructionList;
import app.soap.model.XmlElement;
import app.util.LaunchUtils;

import java.util.Calendar;
import java.util.List;

public class UpdateInstructionsResponse extends SoapResponse {

	/** The last processed location number */
	public String lastLocationNumber;

	public UpdateInstructionsResponse() {
		super("getTypeAheadUpdateInstructionsResponse");
		lastLocationNumber = null;
	}

	/**
	 * Makes the end of the requested date range the new start date and
	 * stores the time of this successful request.
	 */
	@Override
	public boolean saveState(Context context) {
		// The temporary range end written by LocationsRequest becomes the start of the next
		// request. If that key is missing, null is stored, which removes the start key, and the
		// next request falls back to the default date.
		SharedPreferences prefs = context.getSharedPreferences("Locations update preferences",
				Context.MODE_PRIVATE);

		SharedPreferences.Editor ed = prefs.edit();

		// changes date which is used for 'lastChangeOffset' parameter
		String dateToUpdate = prefs.getString(
				"Temp date (lastChangeOffsetTo) in format YYYYDDDhhmmss00 which is saved before locations request sending",
				null);

		ed.putString("Date (lastChangeOffset) in format YYYYDDDhhmmss00", dateToUpdate);

		// actual time of the latest successful request update (Long value)
		ed.putLong("UTC milliseconds date of the latest successful request sent",
				Calendar.getInstance().getTimeInMillis());
		// commit writes synchronously, so the new start is stored before true is returned.
		ed.commit();
		return true;
	}

	/**
	 * Applies one location change ("U" for update, "D" for delete) to the
	 * database.
	 * 
	 * @param instructions
	 *            the list of instructions {@link InstructionList} to apply to
	 *            the database.
	 * @return true, if instruction is applied successfully, otherwise false.
	 */
	public boolean applyChange(InstructionList instructions) {
		boolean result = false;
		// The first child must be the "action" element; its content selects the branch.
		XmlElement action = instructions.getChild(0);
		String actionAttr = null;
		if (action != null && action.tagName.equals("action"))
			actionAttr = action.getContent(true);
		switch (actionAttr == null ? "" : actionAttr) {
		case "U":
			List<XmlElement> entries = instructions.getInstructions();
			ContentValues data = new ContentValues();
			// store instruction content into ContentValues
			for (XmlElement element : entries) {
				// Each entry holds the column name at child 0 and the value at child 1; values are
				// trimmed.
				data.put(
						element.getChild(0).getContent(true),
						element.getChild(1).getContent(true).trim());
			}
			// create destination object
			ContentValues values = new ContentValues();
			// make sure that there are no null elements
			String[] columnNames = LocationColumns.COLUMN_NAMES.toArray(new String[0]);
			// Every column in COLUMN_NAMES is written, with "" for absent ones. Names outside that
			// list are dropped.
			for (int i = 0; i < columnNames.length; i++) {
				if (data.containsKey(columnNames[i]))
					values.put(columnNames[i], data.getAsString(columnNames[i]));
				else
					values.put(columnNames[i], "");
			}
			String locationNumber = data.getAsString("LOCATIONNUMBER_NUMBER");
			if (locationNumber != null) {
				SQLiteDatabase db = LocationsDatabase.open(false);
				// If the database cannot be opened, false is returned and the parser stops.
				if (db != null) {
					db.beginTransaction();
					try {
						// We need to drop an existing entry to avoid a
						// conflict.
						if (lastLocationNumber == null
								|| !lastLocationNumber.equals(locationNumber)) {
							// The old row is deleted only when the location number changes, and
							// lastLocationNumber carries over between calls on this instance.
							// Consecutive "U" instructions for one number therefore each add a
							// row.
							db.delete("LOCATIONS", "LOCATIONNUMBER_NUMBER = ?",
									new String[] { locationNumber });
							lastLocationNumber = locationNumber;
						}
						long index = db.insert("LOCATIONS", null, values);
						// A failed insert is only recorded; the transaction still commits and true
						// is returned.
						if (index == -1) {
							LaunchUtils.recordException(new Exception("Error inserting " + values
									+ ". -1 is returned by insert operation"));
						}
						db.setTransactionSuccessful();
					} finally {
						db.endTransaction();
						// Released in finally to pair with open(false) on every path.
						LocationsDatabase.release(false);
					}
					result = true;
				}
			} else {
                instructions.getContent(true);
			}
			break;
		case "D":
			entries = instructions.getInstructions();
			locationNumber = null;
			// extract the deleted location key from request
			for (XmlElement element : entries) {
				// Only the first LOCATIONNUMBER_NUMBER entry is used.
				if (element.getChild(0).getContent(true).equals("LOCATIONNUMBER_NUMBER")) {
					locationNumber = element.getChild(1).getContent(true).trim();
					break;
				}
			}
			if (locationNumber != null) {
				SQLiteDatabase db = LocationsDatabase.open(false);
				if (db != null) {
					// The delete runs without a transaction. An SQLException is recorded and still
					// counts as applied.
					try {
						// remove deleted location from the table of current
						// locations
						db.delete("LOCATIONS", "LOCATIONNUMBER_NUMBER = ?",
								new String[] { locationNumber });
					} catch (SQLException e) {
						LaunchUtils.recordException(e);
					} finally {
						LocationsDatabase.release(false);
					}
					result = true;
				}
			} else {
                instructions.getContent(true);
			}
			break;
		// Any other action returns false, which stops the parser.
		default:
			break;
		}

		return result;
	}

}
