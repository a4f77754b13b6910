/*
 * Lets Lua scripts call two colour setters on an element by name: the constructor puts one invoker
 * per method into methodsMap, and each invoker casts the target, parses the Lua arguments into
 * colour text and a form, and calls the matching element method.
 */
package com.zalvalix.fit.ui.elements;

import common.lua.LuaArgs;
import app.model.TextRecord;

import org.ixnefen.luajava.InvocationProxy;

public class AbstractElementInvocationProxy extends InvocationProxy<AbstractElement> {
    public AbstractElementInvocationProxy(Class<AbstractElement> proxyClass) {
        super(proxyClass);
        // The keys are the names Lua scripts use to reach each invoker.
        methodsMap.put("lua_setBackgroundColor", new lua_setBackgroundColor());
        methodsMap.put("lua_setHighlightColor", new lua_setHighlightColor());
    }

    /**
     * Invoker for the background colour setter; its result is always null, so Lua gets no return
     * value.
     */
    public static class lua_setBackgroundColor implements InvokableFunction {
        /**
         * Private, so only the enclosing proxy creates these invokers.
         */
        private lua_setBackgroundColor() {}

        @Override
        public Object invoke(Object object, Object[] args) throws Exception {
            AbstractElement instance = (AbstractElement)object;
            // The parsed text is the colour string and the item is the form to apply it to.
            TextRecord argsEntry = LuaArgs.parseTextArgs(args);
            instance.lua_setBackgroundColor(argsEntry.text, argsEntry.item);
            return null;
        }
    }

    /**
     * Invoker for the highlight colour setter, with the same argument handling.
     */
    public static class lua_setHighlightColor implements InvokableFunction {
        private lua_setHighlightColor() {}

        @Override
        public Object invoke(Object object, Object[] args) throws Exception {
            AbstractElement instance = (AbstractElement)object;
            TextRecord argsEntry = LuaArgs.parseTextArgs(args);
            instance.lua_setHighlightColor(argsEntry.text, argsEntry.item);
            return null;
        }
    }
}
