/*
 * Lets scripts read and set an HLBottomPanel's visibility by name. The constructor maps two names
 * to function objects. The getter parses only the form and returns the visibility string. The
 * setter parses a name, a flag and the form.
 */
package com.zalvalix.fit.ui.elements;

import common.lua.LuaArgs;
import app.model.NamedFlagRecord;

import org.ixnefen.luajava.InvocationProxy;
import org.ixnefen.luajava.JavaInvocationException;

public class HLBottomPanelInvocationProxy extends InvocationProxy<HLBottomPanel> {
	public HLBottomPanelInvocationProxy(Class<HLBottomPanel> clazz) {
		super(clazz);
		methodsMap.put("lua_setVisibility", new lua_setVisibility());
		methodsMap.put("lua_getVisibility", new lua_getVisibility());
	}
	public static class lua_getVisibility implements InvocationProxy.InvokableFunction {
		private lua_getVisibility() { }
		@Override
		public Object invoke(Object src, Object[] params) throws JavaInvocationException {
			return ((HLBottomPanel) src).lua_getVisibility(LuaArgs.parseForm(params));
		}
	}
	public static class lua_setVisibility implements InvocationProxy.InvokableFunction {
		private lua_setVisibility() { }
		@Override
		public Object invoke(Object src, Object[] params) throws Exception {
			// The name carries the visibility state and the flag chooses whether to animate.
			// invoke declares Exception because the panel's setter can throw any exception.
			NamedFlagRecord parsedArgs = LuaArgs.parseNamedFlag(params);
			((HLBottomPanel) src).lua_setVisibility(parsedArgs.name, parsedArgs.flag, parsedArgs.item);
			return null;
		}
	}
}
