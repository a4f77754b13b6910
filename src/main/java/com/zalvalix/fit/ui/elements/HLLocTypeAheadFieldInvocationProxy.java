/*
 * Lets Lua scripts call nine HLLocTypeAheadField methods by name. Each entry is an
 * InvokableFunction that casts the target object and forwards to the lua_ method of the same name.
 * The setters read one string with LuaArgs.getString and return null. The getters call
 * LuaArgs.checkArgCount(0, args) first, so calling one with arguments fails before any field is
 * read. lua_isPort is the only entry that reads the form, because it needs the view's displayed
 * text.
 */
package com.zalvalix.fit.ui.elements;

import common.lua.LuaArgs;

import org.ixnefen.luajava.InvocationProxy;
import org.ixnefen.luajava.JavaInvocationException;

public class HLLocTypeAheadFieldInvocationProxy extends
		InvocationProxy<HLLocTypeAheadField> {

	public HLLocTypeAheadFieldInvocationProxy(Class<HLLocTypeAheadField> clazz) {
		super(clazz);
		methodsMap.put("lua_setStdLocationCode", new lua_setStdLocationCode());
		methodsMap.put("lua_getStdLocationCode", new lua_getStdLocationCode());
		methodsMap.put("lua_setLocationCode", new lua_setLocationCode());
		methodsMap.put("lua_getLocationCode", new lua_getLocationCode());
		methodsMap.put("lua_setCountryAbbrev", new lua_setCountryAbbrev());
		methodsMap.put("lua_getCountryAbbrev", new lua_getCountryAbbrev());
		methodsMap.put("lua_setPostalCode", new lua_setPostalCode());
		methodsMap.put("lua_getPostalCode", new lua_getPostalCode());
		// The keys are the names scripts call. Each key matches the method its function forwards
		// to.
		methodsMap.put("lua_isPort", new lua_isPort());
	}

	public static class lua_isPort implements InvokableFunction {
		private lua_isPort() {
		}

		@Override
		public Object invoke(Object luaObj, Object[] args)
				throws JavaInvocationException {
			HLLocTypeAheadField elem = (HLLocTypeAheadField) luaObj;
			
			// Returns the boolean autoboxed. The call may query the database when no port answer
			// is cached.
			return elem.lua_isPort(LuaArgs.getForm(args));
		}
	}

	public static class lua_setPostalCode implements InvokableFunction {
		private lua_setPostalCode() {
		}

		@Override
		public Object invoke(Object luaObj, Object[] args)
				throws JavaInvocationException {
			HLLocTypeAheadField elem = (HLLocTypeAheadField) luaObj;
			String str = LuaArgs.getString(args);
			// Besides storing the value, the setter clears the port cache, so a later lua_isPort
			// call queries again.
			elem.lua_setPostalCode(str);
			return null;
		}
	}

	public static class lua_getPostalCode implements InvokableFunction {
		private lua_getPostalCode() {
		}

		@Override
		public Object invoke(Object luaObj, Object[] args)
				throws JavaInvocationException {
			HLLocTypeAheadField elem = (HLLocTypeAheadField) luaObj;
			// A getter takes no arguments; any extra Lua argument is rejected here.
			LuaArgs.checkArgCount(0, args);
			return elem.lua_getPostalCode();
		}
	}

	public static class lua_setCountryAbbrev implements InvokableFunction {
		private lua_setCountryAbbrev() {
		}

		@Override
		public Object invoke(Object luaObj, Object[] args)
				throws JavaInvocationException {
			HLLocTypeAheadField elem = (HLLocTypeAheadField) luaObj;
			// The string comes straight from the script and may be null or empty; lua_isPort
			// ignores both when it builds its filter.
			String str = LuaArgs.getString(args);
			elem.lua_setCountryAbbrev(str);
			return null;
		}
	}

	public static class lua_getCountryAbbrev implements InvokableFunction {
		private lua_getCountryAbbrev() {
		}

		@Override
		public Object invoke(Object luaObj, Object[] args)
				throws JavaInvocationException {
			HLLocTypeAheadField elem = (HLLocTypeAheadField) luaObj;
			LuaArgs.checkArgCount(0, args);
			return elem.lua_getCountryAbbrev();
		}
	}

	public static class lua_setLocationCode implements InvokableFunction {
		private lua_setLocationCode() {
		}

		@Override
		public Object invoke(Object luaObj, Object[] args)
				throws JavaInvocationException {
			HLLocTypeAheadField elem = (HLLocTypeAheadField) luaObj;
			String str = LuaArgs.getString(args);
			elem.lua_setLocationCode(str);
			return null;
		}
	}

	public static class lua_getLocationCode implements InvokableFunction {
		private lua_getLocationCode() {
		}

		@Override
		public Object invoke(Object luaObj, Object[] args)
				throws JavaInvocationException {
			HLLocTypeAheadField elem = (HLLocTypeAheadField) luaObj;
			LuaArgs.checkArgCount(0, args);
			return elem.lua_getLocationCode();
		}
	}

	public static class lua_setStdLocationCode implements InvokableFunction {
		private lua_setStdLocationCode() {
		}

		@Override
		public Object invoke(Object luaObj, Object[] args)
				throws JavaInvocationException {
			HLLocTypeAheadField elem = (HLLocTypeAheadField) luaObj;
			String str = LuaArgs.getString(args);
			elem.lua_setStdLocationCode(str);
			return null;
		}
	}

	public static class lua_getStdLocationCode implements InvokableFunction {
		private lua_getStdLocationCode() {
		}

		@Override
		public Object invoke(Object luaObj, Object[] args)
				throws JavaInvocationException {
			HLLocTypeAheadField elem = (HLLocTypeAheadField) luaObj;
			LuaArgs.checkArgCount(0, args);
			return elem.lua_getStdLocationCode();
		}
	}

}
