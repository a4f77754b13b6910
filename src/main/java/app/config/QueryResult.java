/*
 * Pairs a database cursor with an exception; both fields are public and mutable.
 */
package app.config;

import android.database.Cursor;

public class QueryResult
{
	public Cursor cursor;
	public Exception error;

	public QueryResult(Cursor cursor, Exception error, String errorMsg) {
		this.cursor = cursor;
		this.error = error;
	}

}
