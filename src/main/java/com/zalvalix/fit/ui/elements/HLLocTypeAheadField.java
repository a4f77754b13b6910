/*
 * A location picker shown as a text field that cannot be typed into. setupView applies an optional
 * maxLength, turns off focus and routes taps to LocTypeAheadClickListener. The chosen location is
 * kept in public fields for the standard location code, location code, country abbreviation and
 * postal code, plus portType, which caches the answer of lua_isPort. Every lua_ setter clears that
 * cache. restoreSelection reloads the fields from a Bundle, and applySelectedText shows the
 * restored text. lua_isPort answers from the cache or counts matching sea-port rows in the
 * locations database.
 */
package com.zalvalix.fit.ui.elements;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.zalvalix.fit.util.uicontrols.SpecialRestoreEditText;

import app.database.LocationsDatabase;
import app.database.LuaForm;
import app.util.LaunchUtils;
import ui.drawable.ViewBackground;
import app.listeners.LocTypeAheadClickListener;

import java.util.ArrayList;
import java.util.List;

import org.ixnefen.luajava.InvocationProxyRegistry;

public class HLLocTypeAheadField extends AbstractTextField {
	public String stdLocationCode = null;
	public String locationCode = null;
	public String countryAbbrev = null;
	public String postalCode = null;
	/**
	 * null means not yet known, "S" means a port and "NS" means not a port.
	 */
	public String portType = null;

	/**
	 * Set by restoreSelection and shown in the view by applySelectedText.
	 */
	public String selectedText = null;

	public boolean textChanged;

	static {
		InvocationProxyRegistry
				.registerInvocationProxy(new HLLocTypeAheadFieldInvocationProxy(
						HLLocTypeAheadField.class));
	}

	@Override
	public void setupView(View view, LuaForm form) throws Exception {
		super.setupView(view, form);

		EditText valueField = (EditText) getView(form);
		IHLAttributes.IHLAttribute maxLength = getAttribute("maxLength");

		if (maxLength != null) {
			// Integer.parseInt throws NumberFormatException if maxLength is not a number.
			valueField.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
					Integer.parseInt(maxLength.getValue("#text"))) });
		}

		// With focus off the keyboard never edits the text directly, so the click listener is the
		// only way to enter a value.
		valueField.setFocusable(false);
		valueField.setFocusableInTouchMode(false);
		valueField.setOnClickListener(new LocTypeAheadClickListener(this, form));

	}

	@Override
	public void createView(LuaForm form) {
		backgroundHandler = new ViewBackground();
		// The edit text is registered before super.createView; setupView later reads it back
		// through getView(form) and casts it to EditText.
		View mainView = SpecialRestoreEditText.create(form.activity);
		registerView(mainView, form);
		super.createView(form);
	}

	public void restoreSelection(@NonNull Bundle bundle) {

		// restore the text of what is shown in the view
		selectedText = bundle.getString("Text of selected list item");
		// restore state of stdLocationCode, locationCode, countryAbbrev,
		// postalCode, and portType
		stdLocationCode = bundle
				.getString("Text value of the selected Standard Location Code");
		// Bundle.getString returns null for a missing key, which clears that field. portType is
		// restored too, so a cached port answer survives the restore.
		locationCode = bundle
				.getString("Text value of the selected Location Code");
		countryAbbrev = bundle
				.getString("Text value of the selected Country Abbreviation");
		postalCode = bundle.getString("Text value of the Postal Code");
		portType = bundle.getString("Text value of the Port Type");

	}

	/**
	 * Sets the text of what is displayed in the view.
	 */
	public void applySelectedText(LuaForm form) {

		// The fields are copied and then written back before setText runs, so after the call they
		// hold the same values. The visible effects are that textChanged is cleared and
		// selectedText is shown.
		String currentText = selectedText;
		String currentstdLocationCode = stdLocationCode;
		String currentlocationCode = locationCode;
		String currentcountryAbbrev = countryAbbrev;
		String currentpostalCode = postalCode;
		String currentportType = portType;

		textChanged = false;

		stdLocationCode = currentstdLocationCode;
		locationCode = currentlocationCode;
		countryAbbrev = currentcountryAbbrev;
		postalCode = currentpostalCode;
		portType = currentportType;
		((TextView) getView(form)).setText(currentText);

	}

	public String lua_getCountryAbbrev() {
		return countryAbbrev;
	}

	public String lua_getLocationCode() {
		return locationCode;
	}

	public String lua_getPostalCode() {
		return postalCode;
	}

	public String lua_getStdLocationCode() {
		return stdLocationCode;
	}

	/**
	 * Return true if this loc type ahead represents a port. The result is
	 * cached in portType.
	 */
	public boolean lua_isPort(LuaForm form) {
		boolean returnVal = false;

		// On a cache hit, "S" answers true and "NS" answers false, with no database access.
		if (portType != null) {
			// use cached value
			return portType.equals("S");
		}

		// Opened with true and later released with true; the two calls go together.
		SQLiteDatabase data = LocationsDatabase.open(true);
		int recordsFound = 0;

		if (data != null) {
			String locationName = ((TextView) getView(form)).getText()
					.toString();

			String countryAbbrev2 = countryAbbrev;
			String postalCode2 = postalCode;
			String stdLocationCode2 = stdLocationCode;
			String locationCode2 = locationCode;

			// Drops a trailing parenthesised part, so "Hamburg (DEHAM)" becomes "Hamburg". Because
			// the check is parenLoc > 0, a name that starts with "(" is kept whole.
			int parenLoc = locationName.lastIndexOf("(");
			if (parenLoc > 0) {
				locationName = locationName.substring(0, parenLoc).trim();
			}

			List<String> selectionArgs = new ArrayList<>();
			String whereClause = String.format(" WHERE %1$s LIKE ?",
					"LOCATION_BUSINESSLOCATIONNAME");
			// A prefix match: "Hamburg" becomes the pattern "Hamburg%".
			selectionArgs.add(locationName + "%");

			// only locations with port type 'S' (sea port) are counted
			whereClause += String.format(" AND %1$s = 'S'",
					"LOCATION_PORTTYPE");

			// A null or empty code adds no condition, so the fewer codes are known, the wider the
			// match.
			if (!TextUtils.isEmpty(stdLocationCode2)) {
				whereClause += String.format(" AND %1$s = ?",
						"STANDARDLOCATION_BUSINESSLOCODE");
				selectionArgs.add(stdLocationCode2);
			}
			if (!TextUtils.isEmpty(locationCode2)) {
				whereClause += String.format(" AND %1$s = ?",
						"LOCATION_BUSINESSLOCODE");
				selectionArgs.add(locationCode2);
			}
			if (!TextUtils.isEmpty(countryAbbrev2)) {
				whereClause += String.format(" AND %1$s = ?",
						"LOCATION_COUNTRYABBREV");
				selectionArgs.add(countryAbbrev2);
			}
			if (!TextUtils.isEmpty(postalCode2)) {
				whereClause += String.format(" AND %1$s = ?",
						"LOCATION_BUSINESSPOSTALCODE");
				selectionArgs.add(postalCode2);
			}

			// The query runs against a subquery aliased as LOCATIONS; only its row count is used.
			String sql = "(" + String.format("SELECT _id FROM %1$s%2$s",
					"LOCATIONS", whereClause) + ") as LOCATIONS";
			Cursor result = data.query(sql, null, null,
					selectionArgs.toArray(new String[0]), null, null, null);

			recordsFound = result.getCount();

			result.close();
			LocationsDatabase.release(true);
		} else {
			// The failure is recorded, not thrown. recordsFound stays 0, so "NS" is cached and
			// later calls return false until a setter clears the cache.
			LaunchUtils
					.recordException(new Exception(
											  "Is port check: cannot find or access locations database file"));
		}
		if (recordsFound > 0) {
			returnVal = true;
		}

		portType = returnVal ? "S" : "NS";

		return returnVal;
	}

	public void lua_setCountryAbbrev(String countryAbbrev) {
		this.countryAbbrev = countryAbbrev;
		// Changing any code invalidates the cached answer, so the next lua_isPort queries again.
		portType = null;
	}

	public void lua_setLocationCode(String locationCode) {
		this.locationCode = locationCode;
		portType = null;
	}

	public void lua_setPostalCode(String postalCode) {
		this.postalCode = postalCode;
		portType = null;
	}

	public void lua_setStdLocationCode(String stdLocationCode) {
		this.stdLocationCode = stdLocationCode;
		portType = null;
	}

	@Override
	public void prepareScript(String formId, LuaForm form) {
		super.prepareScript(formId, form);
		// Runs only when formId is null. It sets the text when resolveValue gives a value or a
		// data_source attribute exists; with data_source and a null value the field ends up empty.
		// suppressChange is raised just before this setText.
		if (formId == null) {
			String val = resolveValue(null, form);
			if (val != null || getAttribute("data_source") != null) {
				suppressChange = true;
				((EditText) getView(form)).setText(val);
			}
		}
	}
}
