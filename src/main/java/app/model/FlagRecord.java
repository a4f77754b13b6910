/*
 * Holds a LuaForm with a Boolean enabled value that may be null.
 */
package app.model;

import app.database.LuaForm;

public class FlagRecord {
    public LuaForm item;
    public Boolean enabled;
}
