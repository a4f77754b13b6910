/*
 * Exposes lua_getTime and lua_setTime to Lua, mapping each name to a function object that unpacks
 * its arguments with LuaArgs and calls HLTimeField. HLTimeField's static initializer registers
 * this proxy.
 */
package com.zalvalix.fit.ui.elements;

import app.model.TimedRecord;

import common.lua.LuaArgs;

import java.io.FileNotFoundException;

import org.ixnefen.luajava.InvocationProxy;
import org.ixnefen.luajava.JavaInvocationException;

public class HLTimeFieldInvocationProxy extends InvocationProxy<HLTimeField> {

    public HLTimeFieldInvocationProxy(Class<HLTimeField> type) {
        super(type);
        methodsMap.put("lua_getTime", new lua_getTime());
        methodsMap.put("lua_setTime", new lua_setTime());
    }

    /**
     * The TimedRecord supplies the timestamp in milliseconds and the form; a negative timestamp
     * clears the field.
     */
    public static class lua_setTime implements InvokableFunction {
        private lua_setTime() {
        }

        @Override
        public Object invoke(Object object, Object[] arguments) throws FileNotFoundException, JavaInvocationException {
            HLTimeField element = (HLTimeField) object;
            TimedRecord timedRecord = LuaArgs.getTimedRecord(arguments);
            element.lua_setTime(timedRecord.timestamp, timedRecord.item);
            return null;
        }
    }
    /**
     * Reads only the form and returns the time in milliseconds, or -1 when the field text does not
     * parse.
     */
    public static class lua_getTime implements InvokableFunction {
        private lua_getTime() {
        }

        @Override
        public Object invoke(Object object, Object[] arguments) throws JavaInvocationException {
            HLTimeField element = (HLTimeField) object;
            return element.lua_getTime(LuaArgs.getForm(arguments));
        }
    }
}
