/*
 * Holds a LuaForm together with one text string; no behaviour.
 */
package app.model;

import app.database.LuaForm;

public class TextRecord {
    public LuaForm item;
    public String text;
}
