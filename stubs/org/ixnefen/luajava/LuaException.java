// Stand-in for the LuaJava core (class org.ixnefen.luajava.LuaException), written over LuaJ
// (org.luaj:luaj-jse) from its callers. The original native LuaJava binding is not available.
package org.ixnefen.luajava;

/**
 * Checked exception of the Lua binding: thrown by Java functions called from Lua (it becomes a Lua
 * error carrying its message) and by {@link LuaObject#getField(String)} on a value that cannot be
 * indexed.
 */
public class LuaException extends Exception {

    public LuaException(String message) {
        super(message);
    }

    public LuaException(Exception cause) {
        super(cause.getMessage() != null ? cause.getMessage() : cause.toString(), cause);
    }
}
