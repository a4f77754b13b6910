/*
 * Mutable script holder; LuaStubGenerator rewrites its source text in place.
 */
package app.config;

public class ScriptSource {
    public String path;
    public String tableName;
    public String source;
}
