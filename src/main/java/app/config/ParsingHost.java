/*
 * Exposes the host's activity and form document, plus its active, ready, busy and locked flags.
 */
package app.config;

import app.database.LuaForm;

import com.zalvalix.fit.ui.MainParsingActivity;

public interface ParsingHost
{
	MainParsingActivity getMainActivity();
	LuaForm getDocument();
	void setDocument(LuaForm document);
	boolean isActive();
	boolean isReady();
	void setBusy(boolean val);
	void setLocked(boolean val);
}
