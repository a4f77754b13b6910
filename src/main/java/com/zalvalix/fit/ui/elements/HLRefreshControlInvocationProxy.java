/*
 * Maps the Lua names lua_setColor and lua_hide to invokables. Each casts the target to
 * HLRefreshControl, unpacks the arguments with LuaArgs and calls the element with the form,
 * returning null to Lua.
 */
package com.zalvalix.fit.ui.elements;

import app.model.TextRecord;

import common.lua.LuaArgs;

import org.ixnefen.luajava.InvocationProxy;
import org.ixnefen.luajava.JavaInvocationException;

public class HLRefreshControlInvocationProxy extends InvocationProxy<HLRefreshControl> {
    public HLRefreshControlInvocationProxy(Class<HLRefreshControl> clazz) {
        super(clazz);
        methodsMap.put("lua_setColor", new lua_setColor());
        methodsMap.put("lua_hide", new lua_hide());
    }

    public static class lua_setColor implements InvokableFunction {

        private lua_setColor() {}

        @Override
        public Object invoke(Object obj, Object[] args) throws JavaInvocationException {
            HLRefreshControl element = (HLRefreshControl) obj;
            // text carries the colour string and item the form.
            TextRecord record = LuaArgs.parseText(args);
            element.lua_setColor(record.text, record.item);
            return null;
        }
    }

    public static class lua_hide implements InvokableFunction {

        private lua_hide() {}

        @Override
        public Object invoke(Object obj, Object[] args) throws JavaInvocationException {
            HLRefreshControl element = (HLRefreshControl) obj;
            element.lua_hide(LuaArgs.getForm(args));
            return null;
        }
    }
}
