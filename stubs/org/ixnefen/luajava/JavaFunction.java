// Stand-in for the LuaJava core (class org.ixnefen.luajava.JavaFunction), written over LuaJ
// (org.luaj:luaj-jse) from its callers. The original native LuaJava binding is not available.
package org.ixnefen.luajava;

/**
 * A Java function callable from Lua. While {@link #execute()} runs, the stack of {@link #L} holds
 * the function itself at index 1 and the Lua arguments from index 2 on; execute pushes its results
 * and returns how many it pushed. A {@link LuaException} (or any other exception) becomes a Lua
 * error carrying its message.
 */
public abstract class JavaFunction {

    protected LuaState L;

    public JavaFunction(LuaState L) {
        this.L = L;
    }

    public abstract int execute() throws LuaException;

    /** The value at stack index idx of the running call (2 = first Lua argument). */
    public LuaObject getParam(int idx) {
        return L.getLuaObject(idx);
    }

    /** Makes this function the Lua global called name. */
    public void register(String name) throws LuaException {
        if (name == null) {
            throw new LuaException("Function name is null");
        }
        L.pushJavaFunction(this);
        L.setGlobal(name);
    }
}
