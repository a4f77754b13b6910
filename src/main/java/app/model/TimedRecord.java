/*
 * Holds a LuaForm with a long timestamp; plain data, no behaviour.
 */
package app.model;

import app.database.LuaForm;

public class TimedRecord {
    public LuaForm item;
    public long timestamp;
}
