/*
 * Returns a Context for a given form, plus the script event handler.
 */
package app.config;

import android.content.Context;

import app.database.LuaForm;

public interface ContextProvider {

    Context getContextFor(LuaForm dm);
    ScriptEventHandler getDataSource();

}
