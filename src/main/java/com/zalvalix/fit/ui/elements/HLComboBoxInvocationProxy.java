/*
 * Exposes four HLComboBox methods to Lua scripts by name. The constructor fills the inherited
 * methodsMap, pairing each Lua-visible name with a small function object. On a call, the matching
 * object casts the target to HLComboBox, parses the raw Lua argument array through LuaArgs into a
 * record, and forwards its fields to the HLComboBox method of the same name. The object then
 * returns null, so none of these calls gives Lua a value.
 */
package com.zalvalix.fit.ui.elements;

import common.lua.LuaArgs;
import app.model.TextRecord;
import app.model.TitledLinkRecord;

import org.ixnefen.luajava.InvocationProxy;
import org.ixnefen.luajava.JavaInvocationException;

public class HLComboBoxInvocationProxy extends InvocationProxy<HLComboBox>
{
    public HLComboBoxInvocationProxy(Class<HLComboBox> aClass)
    {
        super(aClass);
        // Each key must equal the name Lua uses for the call. A key that is absent from methodsMap
        // has no entry to dispatch to.
        methodsMap.put("lua_addUri", new lua_addUri());
        methodsMap.put("lua_addOrder", new lua_addOrder());
        methodsMap.put("lua_setXmlName", new lua_setXmlName());
        methodsMap.put("lua_setLuaFile", new lua_setLuaFile());
    }

    public static class lua_addUri implements InvokableFunction
    {
        private lua_addUri()
        {
        }

        @Override
        public Object invoke(Object target, Object[] values) throws JavaInvocationException
        {
            HLComboBox hlComboBox = ((HLComboBox) target);
            // The title/link form of the arguments is parsed into a TitledLinkRecord; its item
            // field carries the form passed on to the element.
            TitledLinkRecord headerParams = LuaArgs.readTitledLinkArgs(values);
            hlComboBox.lua_addUri(headerParams.title, headerParams.link, headerParams.item);
            return null;
        }
    }

    public static class lua_addOrder implements InvokableFunction
    {
        private lua_addOrder()
        {
        }

        @Override
        public Object invoke(Object target, Object[] values) throws JavaInvocationException
        {
            HLComboBox hlComboBox = ((HLComboBox) target);
            TitledLinkRecord headerParams = LuaArgs.readTitledLinkArgs(values);
            hlComboBox.lua_addOrder(headerParams.title, headerParams.link, headerParams.item);
            return null;
        }
    }

    public static class lua_setXmlName implements InvokableFunction
    {
        private lua_setXmlName()
        {
        }

        @Override
        public Object invoke(Object target, Object[] values) throws JavaInvocationException
        {
            HLComboBox hlComboBox = ((HLComboBox) target);
            // Only text plus the form are read here, so the call takes the shorter TextRecord
            // layout rather than the titled-link one.
            TextRecord headerParams = LuaArgs.readTextArgs(values);
            hlComboBox.lua_setXmlName(headerParams.text, headerParams.item);
            return null;
        }
    }

    public static class lua_setLuaFile implements InvokableFunction
    {
        private lua_setLuaFile()
        {
        }

        /**
         * Takes an already typed HLComboBox, so the cast happens once, in invoke. Arguments are
         * parsed through the same text layout as lua_setXmlName.
         */
        public Object invokeOn(HLComboBox hlComboBox, Object[] values) throws JavaInvocationException
        {
            TextRecord headerParams = LuaArgs.readTextArgs(values);
            hlComboBox.lua_setLuaFile(headerParams.text, headerParams.item);
            return null;
        }

        @Override
        public Object invoke(Object target, Object[] values) throws JavaInvocationException
        {
            return invokeOn((HLComboBox) target, values);
        }
    }

}
