/*
 * Lets Lua call three HLImage methods by name without reflection. The constructor maps each name
 * to a small invokable class. Each invoke casts the target to HLImage, unpacks the arguments with
 * LuaArgs.toTextRecord into a text (the path or id) and an item (the form), and calls the method.
 * Only lua_setUrlId returns a value, its success flag; the others return null.
 */
package com.zalvalix.fit.ui.elements;

import common.lua.LuaArgs;
import app.model.TextRecord;

import java.io.FileNotFoundException;

import org.ixnefen.luajava.InvocationProxy;
import org.ixnefen.luajava.JavaInvocationException;

/**
 * Maps the functions of HLImage that are called through LUA to direct invocations.
 * Functions that additionally throw FileNotFoundException or JavaInvocationException are also possible.
 */
public class HLImageInvocationProxy extends InvocationProxy<HLImage> {

    public HLImageInvocationProxy(Class<HLImage> classInput) {
        super(classInput);
        methodsMap.put("lua_setImage", new lua_setImage());
        methodsMap.put("lua_setPressedImage", new lua_setPressedImage());
        methodsMap.put("lua_setUrlId", new lua_setUrlId());
    }

    public static class lua_setImage implements InvokableFunction {
        /**
         * Private constructors mean these functions are only created by the proxy's own
         * constructor.
         */
        private lua_setImage() {
        }

        @Override
        public Object invoke(Object invocationTarget, Object[] arguments) throws FileNotFoundException, JavaInvocationException {
            HLImage proxyTarget = (HLImage) invocationTarget;
            TextRecord arg0 = LuaArgs.toTextRecord(arguments);
            proxyTarget.lua_setImage(arg0.text, arg0.item);
            return null;
        }
    }

    public static class lua_setPressedImage implements InvokableFunction {
        private lua_setPressedImage() {
        }

        @Override
        public Object invoke(Object invocationTarget, Object[] arguments) throws FileNotFoundException, JavaInvocationException {
            HLImage proxyTarget = (HLImage) invocationTarget;
            TextRecord arg0 = LuaArgs.toTextRecord(arguments);
            proxyTarget.lua_setPressedImage(arg0.text, arg0.item);
            return null;
        }
    }

    public static class lua_setUrlId implements InvokableFunction {
        private lua_setUrlId() {
        }

        @Override
        public Object invoke(Object invocationTarget, Object[] arguments) throws JavaInvocationException {
            HLImage proxyTarget = (HLImage) invocationTarget;
            TextRecord arg0 = LuaArgs.toTextRecord(arguments);
            // The boolean result from loadImage is passed back to Lua, autoboxed as the invoke
            // return value.
            return proxyTarget.lua_setUrlId(arg0.text, arg0.item);
        }
    }

}
