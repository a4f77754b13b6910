/*
 * Builds one INSERT into temp_table per call from entries whose type is "item", mapping each entry
 * name to a generated column VALUE<n>. The counter is static, so reusing one map across calls
 * keeps each name on the same column.
 */
package app.database;

import android.database.sqlite.SQLiteDatabase;

import com.zalvalix.fit.ui.elements.IHLAttributes;

import java.util.Collection;
import java.util.HashMap;

public class TempTableWriter
{
	/**
	 * Shared by every call and never reset here, so numbers keep rising for new names.
	 */
	public static int valueCounter;

	public static void insertItems(
			final SQLiteDatabase database, final int localId,
			final String key, Collection<IHLAttributes.IHLAttribute> items, HashMap<String, String> value_names)
	{
		StringBuilder values_names = new StringBuilder();
		StringBuilder values_params = new StringBuilder();
		for (IHLAttributes.IHLAttribute item: items)
		{
			if (!"item".equals(item.getValue("type")))
				continue;
			if (values_names.length() == 0)	// first item loop
			{
				if (!value_names.containsKey(item.getValue("name")))
					value_names.put(item.getValue("name"), new StringBuilder("VALUE").append(++valueCounter).toString());
				values_names.append("local_id, KEY, ").append(value_names.get(item.getValue("name")));
				// localId is written unquoted; key and each #text are single-quoted with embedded
				// quotes doubled, and a null key becomes the text null.
				values_params.append(localId).append(", '").append(String.valueOf(key).replace("'", "''")).append("', '")
						.append(item.getValue("#text").replace("'", "''"))
						.append("'");
			}
			else
			{
				if (!value_names.containsKey(item.getValue("name")))
					value_names.put(item.getValue("name"), new StringBuilder("VALUE").append(++valueCounter).toString());
				values_names.append(", ").append(value_names.get(item.getValue("name")));
				values_params.append(", '").append(item.getValue("#text").replace("'", "''")).append("'");
			}
		}

		// Example: a fresh map, counter 0 and items "a" and "b" give columns local_id, KEY,
		// VALUE1, VALUE2; with no matching items nothing runs.
		if (values_names.length() > 0) {
			database.execSQL(String.format("INSERT INTO temp_table (%1$s) VALUES (%2$s);",
					values_names, values_params));
		}
	}
}
