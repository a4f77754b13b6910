/*
 * Exposes four HLRadioButtons methods to Lua by name. The constructor fills methodsMap with one
 * invokable per method. Each invokable casts the target to HLRadioButtons, unpacks the Lua
 * arguments with LuaArgs and forwards them together with the form. The getter returns the
 * element's value to Lua, and the setters return null.
 */
package com.zalvalix.fit.ui.elements;

import app.model.TextRecord;
import app.model.TitledLinkRecord;

import common.lua.LuaArgs;

import org.ixnefen.luajava.InvocationProxy;
import org.ixnefen.luajava.JavaInvocationException;

public class HLRadioButtonsInvocationProxy extends InvocationProxy<HLRadioButtons> {
    public HLRadioButtonsInvocationProxy(Class<HLRadioButtons> clazz) {
        super(clazz);
        methodsMap.put("lua_setChecked", new lua_setChecked());
        methodsMap.put("lua_getChecked", new lua_getChecked());
        methodsMap.put("lua_clearCheck", new lua_clearCheck());
        methodsMap.put("lua_setButtonTextForIndex", new lua_setButtonTextForIndex());
    }

    /**
     * Declares throws Exception because the element method throws when the index does not point at
     * a radio button.
     */
    public static class lua_setButtonTextForIndex implements InvokableFunction {

        /**
         * Private constructors leave creation to the enclosing proxy's constructor.
         */
        private lua_setButtonTextForIndex() {}

        @Override
        public Object invoke(Object obj, Object[] args) throws Exception {
            HLRadioButtons element = (HLRadioButtons) obj;
            // The record's title is the button index, its link the new label and its item the
            // form.
            TitledLinkRecord record = LuaArgs.parseTitledLink(args);
            element.lua_setButtonTextForIndex(record.title, record.link, record.item);
            return null;
        }
    }

    public static class lua_clearCheck implements InvokableFunction {

        private lua_clearCheck() {}

        @Override
        public Object invoke(Object obj, Object[] args) throws JavaInvocationException {
            HLRadioButtons element = (HLRadioButtons) obj;
            element.lua_clearCheck(LuaArgs.getForm(args));
            return null;
        }
    }

    public static class lua_getChecked implements InvokableFunction {

        private lua_getChecked() {}

        @Override
        public Object invoke(Object obj, Object[] args) throws JavaInvocationException {
            HLRadioButtons element = (HLRadioButtons) obj;
            return element.lua_getChecked(LuaArgs.getForm(args));
        }
    }

    public static class lua_setChecked implements InvokableFunction {

        private lua_setChecked() {}

        @Override
        public Object invoke(Object obj, Object[] args) throws JavaInvocationException {
            HLRadioButtons element = (HLRadioButtons) obj;
            // text is the index string and item the form it applies to.
            TextRecord record = LuaArgs.parseText(args);
            element.lua_setChecked(record.text, record.item);
            return null;
        }
    }
}
