// Stand-in for the LuaJava core (class org.ixnefen.luajava.LuaObject), written over LuaJ
// (org.luaj:luaj-jse) from its callers. The original native LuaJava binding is not available.
package org.ixnefen.luajava;

import org.luaj.vm2.LuaValue;

/**
 * A reference to one Lua value (a table, a function, a string, ...), as read from a stack slot or
 * a global, or passed to a Java method that takes a LuaObject.
 */
public class LuaObject {

    private final LuaState L;
    private final LuaValue value;

    LuaObject(LuaState L, LuaValue value) {
        this.L = L;
        this.value = value == null ? LuaValue.NIL : value;
    }

    LuaValue getLuaValue() {
        return value;
    }

    public boolean isNil() {
        return value.isnil();
    }

    public boolean isTable() {
        return value.istable();
    }

    /**
     * The field key of this table. Arrays are walked with the keys "1", "2", ...: a numeric key
     * that finds nothing as a string is looked up as an integer index.
     */
    public LuaObject getField(String key) throws LuaException {
        if (!value.istable() && value.getmetatable() == null) {
            throw new LuaException("Attempt to index a " + value.typename() + " value (field '" + key + "')");
        }
        try {
            LuaValue field = value.get(key);
            if (field.isnil() && key != null) {
                try {
                    field = value.get(Integer.parseInt(key));
                } catch (NumberFormatException notAnIndex) {
                    // a plain string key: nil stays nil
                }
            }
            return new LuaObject(L, field);
        } catch (RuntimeException e) {
            throw new LuaException(e);
        }
    }

    /** The value as text when it is a string or a number, otherwise null. */
    public String getString() {
        return value.isstring() ? value.tojstring() : null;
    }

    /** Lua truth: false only for nil and false. */
    public boolean getBoolean() {
        return value.toboolean();
    }

    @Override
    public String toString() {
        return value.tojstring();
    }
}
