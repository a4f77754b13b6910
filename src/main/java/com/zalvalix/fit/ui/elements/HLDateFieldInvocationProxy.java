/*
 * Exposes HLDateField's lua_getDate and lua_setDate to Lua scripts. Each entry in methodsMap casts
 * the target, parses the Lua argument array through LuaArgs, and calls the field method. Only
 * lua_getDate returns a value to the script.
 */
package com.zalvalix.fit.ui.elements;

import common.lua.LuaArgs;
import app.database.LuaForm;
import app.model.TimedRecord;

import java.io.FileNotFoundException;

import org.ixnefen.luajava.InvocationProxy;
import org.ixnefen.luajava.JavaInvocationException;

public class HLDateFieldInvocationProxy extends InvocationProxy<HLDateField>
{
    public HLDateFieldInvocationProxy(Class<HLDateField> aClass)
    {
        super(aClass);
        methodsMap.put("lua_getDate", new lua_getDate());
        methodsMap.put("lua_setDate", new lua_setDate());
    }

    public static class lua_setDate implements InvokableFunction
    {
        private lua_setDate()
        {
        }

        @Override
        public Object invoke(Object target, Object[] values) throws FileNotFoundException, JavaInvocationException
        {
            HLDateField hlDateField = ((HLDateField) target);
            // The timestamp and form are parsed from the Lua arguments. A negative timestamp
            // clears the field, as lua_setDate handles it.
            TimedRecord headerParams = LuaArgs.readTimedArgs(values);
            hlDateField.lua_setDate(headerParams.timestamp, headerParams.item);
            return null;
        }
    }

    public static class lua_getDate implements InvokableFunction
    {
        private lua_getDate()
        {
        }

        @Override
        public Object invoke(Object target, Object[] values) throws JavaInvocationException
        {
            HLDateField hlDateField = ((HLDateField) target);
            LuaForm ctx = LuaArgs.readForm(values);
            // The long is autoboxed on return. Lua receives epoch milliseconds, or -1 when the
            // field text is empty or unparsable.
            long res = hlDateField.lua_getDate(ctx);
            return res;
        }

    }

}
