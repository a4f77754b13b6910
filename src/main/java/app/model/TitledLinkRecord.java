/*
 * Holds a LuaForm with link and title strings; plain data only.
 */
package app.model;

import app.database.LuaForm;

public class TitledLinkRecord {
    public LuaForm item;
    public String link;
    public String title;
}
