package app.config;

/**
 * One entry of an ActionPopup: the shown title and the Lua module/function run when it is picked.
 */
public class ActionItem {
    public final String title;
    public final String file;
    public final String func;

    public ActionItem(String title, String file, String func) {
        this.title = title;
        this.file = file;
        this.func = func;
    }
}
