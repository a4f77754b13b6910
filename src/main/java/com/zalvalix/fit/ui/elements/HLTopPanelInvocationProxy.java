/*
 * Exposes lua_getVisibility and lua_setVisibility to Lua. Each goes through a function object that
 * unpacks its arguments with LuaArgs and calls HLTopPanel. HLTopPanel's static initializer
 * registers this proxy.
 */
package com.zalvalix.fit.ui.elements;

import app.model.NamedFlagRecord;

import common.lua.LuaArgs;

import org.ixnefen.luajava.InvocationProxy;
import org.ixnefen.luajava.JavaInvocationException;

public class HLTopPanelInvocationProxy extends InvocationProxy<HLTopPanel> {

    public HLTopPanelInvocationProxy(Class<HLTopPanel> type) {
        super(type);
        methodsMap.put("lua_getVisibility", new lua_getVisibility());
        methodsMap.put("lua_setVisibility", new lua_setVisibility());
    }

    /**
     * Reads only the form and returns the panel's visibility as a string.
     */
    public static class lua_getVisibility implements InvokableFunction {
        private lua_getVisibility() {
        }

        @Override
        public Object invoke(Object object, Object[] arguments) throws JavaInvocationException {
            HLTopPanel element = (HLTopPanel) object;
            return element.lua_getVisibility(LuaArgs.getForm(arguments));
        }
    }
    /**
     * The NamedFlagRecord carries the visibility state as name, the animated switch as flag and
     * the form as item.
     */
    public static class lua_setVisibility implements InvokableFunction {
        private lua_setVisibility() {
        }

        @Override
        public Object invoke(Object object, Object[] arguments) throws Exception {
            HLTopPanel element = (HLTopPanel) object;
            NamedFlagRecord namedFlag = LuaArgs.getNamedFlagRecord(arguments);
            element.lua_setVisibility(namedFlag.name, namedFlag.flag, namedFlag.item);
            return null;
        }
    }

}
