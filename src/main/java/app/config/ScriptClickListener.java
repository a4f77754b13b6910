/*
 * Click listener that runs a named script handler through ScriptEventHandler with the clicked view
 * and shows any failure on the screen's activity.
 */
package app.config;

import android.view.View;

import app.database.LuaForm;
import app.ui.ScreenActivity;

public final class ScriptClickListener implements View.OnClickListener {
    public final ContextProvider screen;
    public final ScriptEventHandler handler;
    public final LuaForm host;
    public final String name;

    @Override
    public final void onClick(View view) {
        ScriptEventHandler handler = this.handler;
        ContextProvider screen = this.screen;
        String name = this.name;
        LuaForm host = this.host;

        try {
            // The fourth argument is always null here; on failure the context returned for host
            // must be a ScreenActivity, or the cast in the error path throws.
            handler.invokeScript(screen, name, view, null, host);
        } catch (Exception ex) {
            ((ScreenActivity) screen.getContextFor(host)).showError(ex);
        }
    }

    public ScriptClickListener(ScriptEventHandler handler, ContextProvider screen, String name, LuaForm host) {
        this.handler = handler;
        this.screen = screen;
        this.name = name;
        this.host = host;
    }
}
