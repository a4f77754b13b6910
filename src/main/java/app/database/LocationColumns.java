/*
 * Holds the fixed, ordered list of location table column names, alongside the row id column
 * inherited from BaseColumns.
 */
package app.database;

import android.provider.BaseColumns;

import java.util.Arrays;
import java.util.Collections;
import java.util.List;

public class LocationColumns implements BaseColumns {

    /**
     * Wrapped as unmodifiable so callers cannot add, remove or reorder the shared names.
     */
    public static final List<String> COLUMN_NAMES = Collections.unmodifiableList(
            Arrays.asList(
                    "LOCATIONNUMBER_NUMBER",
                    "LOCATION_BUSINESSLOCODE",
                    "LOCATION_BUSINESSLOCATIONNAME",
                    "LOCATION_COUNTRYABBREV",
                    "LOCATION_BUSINESSPOSTALCODE",
                    "LOCATION_PORTTYPE",
                    "STANDARDLOCATION_BUSINESSLOCODE",
                    "STDSUBLOCATION_STRING10"
            )
    );
}
