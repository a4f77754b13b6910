/*
 * Shows location rows from a cursor, each in an inflated list_item_locations layout. bindView
 * fills a name line and a country and postal code line, and shows an image only when the port type
 * is S.
 */
package app.grid;

import android.content.Context;
import android.database.Cursor;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.zalvalix.fit.R;

import common.text.StringUtils;

public class LocationCursorAdapter extends ObservingCursorAdapter {

	public LayoutInflater inflater;

	public LocationCursorAdapter(Context context) {
		super(context);

		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public void bindView(View view, Context context, Cursor cursor) {
		String tmp = null, tmp2;

		// The code is appended in parentheses only when it is non-empty, so a name "Dock" with
		// code "X1" shows as "Dock (X1)".
		tmp = cursor.getString(cursor.getColumnIndexOrThrow("LOCATION_BUSINESSLOCATIONNAME"));
		tmp2 = cursor.getString(cursor.getColumnIndexOrThrow("LOCATION_BUSINESSLOCODE"));

		if (tmp2 != null && !"".equals(tmp2)) {
			tmp = tmp + " (" + tmp2 + ")";
		}

		TextView tv = (TextView) view.findViewById(R.id.LocationNameCode);
		tv.setText(tmp);


		tmp = cursor.getString(cursor.getColumnIndexOrThrow("LOCATION_COUNTRYABBREV"));
		// The postal code follows the country abbreviation after a space, but only when it is
		// non-empty.
		tmp2 = cursor.getString(cursor.getColumnIndexOrThrow("LOCATION_BUSINESSPOSTALCODE"));

		if(tmp2 != null && !"".equals(tmp2)) {
			tmp = StringUtils.concat(tmp, " ", tmp2);
		}

		tv = (TextView) view.findViewById(R.id.CountryCodePostalCode);
		tv.setText(tmp);

		tmp = cursor.getString(cursor.getColumnIndexOrThrow("LOCATION_PORTTYPE"));

		// The S comparison ignores case, and a null port type hides the image.
		view.findViewById(R.id.ImageLocation).setVisibility(tmp != null && "S".equalsIgnoreCase(tmp) ? View.VISIBLE : View.GONE);
	}

	@Override
	public View newView(Context context, Cursor cursor, ViewGroup parent) {
		// The row is inflated without being attached, because the list adds it itself.
		View view = inflater.inflate(R.layout.list_item_locations, parent, false);

		return view;
	}
}
