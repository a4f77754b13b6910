/*
 * Holds a LuaForm with a name and a primitive boolean flag.
 */
package app.model;

import app.database.LuaForm;

public class NamedFlagRecord {
    public LuaForm item;
    public String name;
    public boolean flag;
}
