package app.config;

import java.io.FileNotFoundException;

import app.grid.CachedElementListAdapter;

/**
 * Exposes settings, file writing, refresh state, editability and load state together.
 */
public interface ImportTarget
{
	CachedElementListAdapter getSettings();
	void writeFile(boolean force) throws FileNotFoundException;
	void setRefreshing2(boolean val);
	boolean isEditable();
	boolean isLoaded();
}
