/*
 * Maps the Lua names lua_setPosition and lua_getPosition to invokables. Each casts the target to
 * HLSlider, unpacks the arguments with LuaArgs and forwards them with the form. The getter returns
 * the position string to Lua.
 */
package com.zalvalix.fit.ui.elements;

import app.model.TextRecord;

import common.lua.LuaArgs;

import org.ixnefen.luajava.InvocationProxy;
import org.ixnefen.luajava.JavaInvocationException;

public class HLSliderInvocationProxy extends InvocationProxy<HLSlider> {
    public HLSliderInvocationProxy(Class<HLSlider> clazz) {
        super(clazz);
        methodsMap.put("lua_setPosition", new lua_setPosition());
        methodsMap.put("lua_getPosition", new lua_getPosition());
    }

    public static class lua_getPosition implements InvokableFunction {

        private lua_getPosition() {}

        @Override
        public Object invoke(Object obj, Object[] args) throws JavaInvocationException {
            HLSlider element = (HLSlider) obj;
            return element.lua_getPosition(LuaArgs.getForm(args));
        }
    }

    public static class lua_setPosition implements InvokableFunction {

        private lua_setPosition() {}

        @Override
        public Object invoke(Object obj, Object[] args) throws JavaInvocationException {
            HLSlider element = (HLSlider) obj;
            // text is the position string and item the form.
            TextRecord record = LuaArgs.parseText(args);
            element.lua_setPosition(record.text, record.item);
            return null;
        }
    }
}
