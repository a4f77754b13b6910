package app.config;

import java.io.FileNotFoundException;

import app.grid.CachedElementListAdapter;

/**
 * Exposes settings and the enabled and selected state of the current list row together.
 */
public interface ImportTarget
{
	CachedElementListAdapter getSettings();
	void setItemSelected(boolean selected) throws FileNotFoundException;
	void setItemEnabled(boolean enabled);
	boolean isItemSelected();
	boolean isItemEnabled();
}
