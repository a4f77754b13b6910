/*
 * Maps "lua_open" and "lua_close" to wrappers that reject any arguments, call the drawer method
 * and return null.
 */
package com.zalvalix.fit.ui.elements;

import common.lua.LuaArgs;

import org.ixnefen.luajava.InvocationProxy;
import org.ixnefen.luajava.JavaInvocationException;

public class HLNavigationDrawerInvocationProxy extends
		InvocationProxy<HLNavigationDrawer> {

	public HLNavigationDrawerInvocationProxy(Class<HLNavigationDrawer> clazz) {
		super(clazz);

		methodsMap.put("lua_open", new lua_open());
		methodsMap.put("lua_close", new lua_close());
	}

	public static class lua_open implements InvokableFunction {
		private lua_open() {
		}

		@Override
		public Object invoke(Object luaObj, Object[] args)
				throws JavaInvocationException {
			HLNavigationDrawer navBar = (HLNavigationDrawer) luaObj;
			// The argument count is checked before the drawer is touched, so a call with extra
			// arguments leaves the drawer as it was.
			LuaArgs.checkArgCount(0, args);
			navBar.lua_open();
			return null;
		}
	}

	public static class lua_close implements InvokableFunction {
		private lua_close() {
		}

		@Override
		public Object invoke(Object luaObj, Object[] args)
				throws JavaInvocationException {
			HLNavigationDrawer navBar = (HLNavigationDrawer) luaObj;
			LuaArgs.checkArgCount(0, args);
			navBar.lua_close();
			return null;
		}
	}
}
