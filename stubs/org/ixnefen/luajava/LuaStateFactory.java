// Stand-in for the LuaJava core (class org.ixnefen.luajava.LuaStateFactory), written over LuaJ
// (org.luaj:luaj-jse) from its callers. The original native LuaJava binding is not available.
package org.ixnefen.luajava;

/**
 * Hands out Lua states: one shared process-wide state (created on first request, dropped by
 * {@link #clearLuaState()}) and any number of local, unregistered states.
 */
public class LuaStateFactory {

    private static LuaState sharedState;

    private LuaStateFactory() {
    }

    /** The shared process state; created (empty, without libraries) if there is none yet. */
    public static synchronized LuaState newLuaState() {
        if (sharedState == null) {
            sharedState = new LuaState();
        }
        return sharedState;
    }

    /** A new state that the factory does not keep; the caller owns it. */
    public static LuaState newLocalLuaState() {
        return new LuaState();
    }

    public static synchronized boolean hasLuaState() {
        return sharedState != null;
    }

    /** Forgets the shared state, so the next {@link #newLuaState()} builds a new one. */
    public static synchronized void clearLuaState() {
        sharedState = null;
    }
}
