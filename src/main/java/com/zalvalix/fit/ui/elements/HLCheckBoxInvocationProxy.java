/*
 * Exposes three HLCheckBox methods to scripts. The constructor maps each name to a function object
 * that parses only the form from the arguments and calls the method of the same name on the
 * target.
 */
package com.zalvalix.fit.ui.elements;

import common.lua.LuaArgs;

import org.ixnefen.luajava.InvocationProxy;
import org.ixnefen.luajava.JavaInvocationException;

public class HLCheckBoxInvocationProxy extends InvocationProxy<HLCheckBox> {
	public HLCheckBoxInvocationProxy(Class<HLCheckBox> clazz) {
		super(clazz);
		methodsMap.put("lua_setChecked", new lua_setChecked());
		methodsMap.put("lua_isChecked", new lua_isChecked());
		methodsMap.put("lua_clearCheck", new lua_clearCheck());
	}
	public static class lua_clearCheck implements InvocationProxy.InvokableFunction {
		private lua_clearCheck() { }
		@Override
		public Object invoke(Object src, Object[] params) throws JavaInvocationException {
			((HLCheckBox) src).lua_clearCheck(LuaArgs.parseForm(params));
			// Clearing and setting return nothing to the script; only lua_isChecked yields a
			// value.
			return null;
		}
	}
	public static class lua_isChecked implements InvocationProxy.InvokableFunction {
		private lua_isChecked() { }
		@Override
		public Object invoke(Object src, Object[] params) throws JavaInvocationException {
			// The boolean result is autoboxed to Boolean and handed back to the script.
			return ((HLCheckBox) src).lua_isChecked(LuaArgs.parseForm(params));
		}
	}
	public static class lua_setChecked implements InvocationProxy.InvokableFunction {
		private lua_setChecked() { }
		@Override
		public Object invoke(Object src, Object[] params) throws JavaInvocationException {
			((HLCheckBox) src).lua_setChecked(LuaArgs.parseForm(params));
			return null;
		}
	}
}
