/*
 * Lets Lua scripts call the four state methods of HLListItem, which registers this proxy from its
 * static block. Each method name is mapped to a small InvokableFunction that casts the target,
 * unpacks the Lua argument array through LuaArgs and calls the matching lua_ method. The setters
 * read a FlagRecord holding the boolean and the form, and return null. The getters read only the
 * form and return the boolean.
 */
package com.zalvalix.fit.ui.elements;

import app.model.FlagRecord;
import common.lua.LuaArgs;

import java.io.FileNotFoundException;

import org.ixnefen.luajava.InvocationProxy;
import org.ixnefen.luajava.JavaInvocationException;

public class HLListItemInvocationProxy extends InvocationProxy<HLListItem> {

	public HLListItemInvocationProxy(Class<HLListItem> clazz) {
		super(clazz);
		// The keys are the names scripts use. Each key matches the HLListItem method it forwards
		// to.
		methodsMap.put("lua_setSelected", new lua_setSelected());
		methodsMap.put("lua_isSelected", new lua_isSelected());
		methodsMap.put("lua_setEnabled", new lua_setEnabled());
		methodsMap.put("lua_isEnabled", new lua_isEnabled());
	}

	public static class lua_setSelected implements InvokableFunction {
		private lua_setSelected() {
		}

		@Override
		public Object invoke(Object luaObj, Object[] args)
				throws FileNotFoundException, JavaInvocationException {
			HLListItem elem = (HLListItem) luaObj;
			FlagRecord flag = LuaArgs.getFlagRecord(args);
			// flag.item is passed where a LuaForm is expected, so the record carries the form
			// whose fragment receives the new selected state.
			elem.lua_setSelected(flag.enabled, flag.item);
			return null;
		}
	}

	public static class lua_isSelected implements InvokableFunction {
		private lua_isSelected() {
		}

		@Override
		public Object invoke(Object luaObj, Object[] args)
				throws JavaInvocationException {
			HLListItem elem = (HLListItem) luaObj;
			// The boolean result is autoboxed to Boolean for the Lua side.
			return elem.lua_isSelected(LuaArgs.getForm(args));
		}
	}

	public static class lua_setEnabled implements InvokableFunction {
		private lua_setEnabled() {
		}

		@Override
		public Object invoke(Object luaObj, Object[] args)
				throws JavaInvocationException {
			HLListItem elem = (HLListItem) luaObj;
			FlagRecord flag = LuaArgs.getFlagRecord(args);
			// Same unpacking as lua_setSelected: the enabled state goes to the fragment of
			// flag.item.
			elem.lua_setEnabled(flag.enabled, flag.item);
			return null;
		}
	}

	public static class lua_isEnabled implements InvokableFunction {
		private lua_isEnabled() {
		}

		@Override
		public Object invoke(Object luaObj, Object[] args)
				throws JavaInvocationException {
			HLListItem elem = (HLListItem) luaObj;
			return elem.lua_isEnabled(LuaArgs.getForm(args));
		}
	}
}
