/*
 * A list adapter with view caching always on, which also holds start and current position fields.
 */
package app.grid;

import android.view.ViewGroup;

import app.database.LuaForm;

public class PositionedElementListAdapter extends CachedElementListAdapter {
	public int startPosition = 0;
	public int currentPosition = -1;

	public PositionedElementListAdapter(LuaForm parent, ViewGroup container) {
		super(parent, container, false);
	}
}
