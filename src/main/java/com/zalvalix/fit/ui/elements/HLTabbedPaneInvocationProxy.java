/*
 * Maps the Lua-callable names lua_setCurrentTab, lua_getCurrentTabTitle and lua_setTitles to small
 * function objects. Each object unpacks the Lua arguments with LuaArgs and calls the matching
 * HLTabbedPane method. HLTabbedPane's static initializer creates and registers one instance.
 */
package com.zalvalix.fit.ui.elements;

import app.model.TextRecord;

import common.lua.LuaArgs;

import org.ixnefen.luajava.InvocationProxy;
import org.ixnefen.luajava.JavaInvocationException;

public class HLTabbedPaneInvocationProxy extends InvocationProxy<HLTabbedPane> {

    public HLTabbedPaneInvocationProxy(Class<HLTabbedPane> type) {
        super(type);
        methodsMap.put("lua_setCurrentTab", new lua_setCurrentTab());
        methodsMap.put("lua_getCurrentTabTitle", new lua_getCurrentTabTitle());
        methodsMap.put("lua_setTitles", new lua_setTitles());
    }

    /**
     * Reads a TextRecord whose text is the tab title and whose item is the pane's form. It returns
     * null because the call has no result.
     */
    public static class lua_setCurrentTab implements InvokableFunction {

        private lua_setCurrentTab() {
        }

        @Override
        public Object invoke(Object object, Object[] arguments) throws JavaInvocationException {

            HLTabbedPane element = (HLTabbedPane) object;
            TextRecord textRecord = LuaArgs.getTextRecord(arguments);
            element.lua_setCurrentTab(textRecord.text, textRecord.item);

            return null;
        }

    }
    /**
     * Reads only the form from the arguments and returns the current tab's title to Lua.
     */
    public static class lua_getCurrentTabTitle implements InvokableFunction {

        private lua_getCurrentTabTitle() {
        }

        @Override
        public Object invoke(Object object, Object[] arguments) throws JavaInvocationException {

            HLTabbedPane element = (HLTabbedPane) object;
            return element.lua_getCurrentTabTitle(LuaArgs.getForm(arguments));

        }

    }
    /**
     * Uses the same TextRecord shape as lua_setCurrentTab, with text carrying the
     * semicolon-separated title list.
     */
    public static class lua_setTitles implements InvokableFunction {

        private lua_setTitles() {
        }

        @Override
        public Object invoke(Object object, Object[] arguments) throws JavaInvocationException {

            HLTabbedPane element = (HLTabbedPane) object;
            TextRecord textRecord = LuaArgs.getTextRecord(arguments);
            element.lua_setTitles(textRecord.text, textRecord.item);

            return null;
        }

    }

}
