/*
 * Dispatch table that lets Lua call four methods of AbstractNonTopLevelElement. The constructor
 * maps each Lua method name to a function object. Each object casts the target, unpacks its
 * arguments with LuaArgs, and calls the matching lua_ method. AbstractNonTopLevelElement registers
 * an instance in its static initializer.
 */
package com.zalvalix.fit.ui.elements;

import common.lua.LuaArgs;
import app.model.FlagRecord;
import app.model.NamedFlagRecord;

import org.ixnefen.luajava.InvocationProxy;
import org.ixnefen.luajava.JavaInvocationException;

public class AbstractNonTopLevelElementInvocationProxy extends InvocationProxy<AbstractNonTopLevelElement> {

	public static class lua_getClassName implements InvokableFunction {
		private lua_getClassName() {}

		public Object getClassName(AbstractNonTopLevelElement javaInstance) {
			return javaInstance.lua_getClassName();
		}

		@Override
		public Object invoke(Object instance, Object[] args) {
			// Lua arguments are ignored; only the instance is used.
			return getClassName((AbstractNonTopLevelElement) instance);
		}
	}

	public static class lua_setVisibility implements InvokableFunction {
		private lua_setVisibility() {}

		@Override
		public Object invoke(Object java_object, Object[] args) throws Exception {
			// name carries the visibility string, flag the immediate switch and item the form.
			NamedFlagRecord rec = LuaArgs.toNamedFlagRecord(args);
			((AbstractNonTopLevelElement)java_object).lua_setVisibility(rec.name, rec.flag, rec.item);
			// Setters return null to the Lua side.
			return null;
		}
	}

	public static class lua_getVisibility implements InvokableFunction {
		private lua_getVisibility() {}

		@Override
		public Object invoke(Object java_object, Object[] args) throws JavaInvocationException {
			return ((AbstractNonTopLevelElement)java_object).lua_getVisibility(LuaArgs.toForm(args));
		}
	}

	public static class lua_setEnabled implements InvokableFunction {
		private lua_setEnabled() {}

		@Override
		public Object invoke(Object java_object, Object[] args) throws JavaInvocationException {
			// enabled is the new state and item the form whose anchor selects the view.
			FlagRecord rec = LuaArgs.toFlagRecord(args);
			((AbstractNonTopLevelElement)java_object).lua_setEnabled(rec.enabled, rec.item);
			return null;
		}
	}

	public AbstractNonTopLevelElementInvocationProxy(Class<AbstractNonTopLevelElement> clazz) {
		super(clazz);
		// The keys are the names Lua calls resolve against, and each function instance is shared
		// by every element.
		methodsMap.put("lua_getClassName", new lua_getClassName() );
		methodsMap.put("lua_setVisibility", new lua_setVisibility() );
		methodsMap.put("lua_getVisibility", new lua_getVisibility() );
		methodsMap.put("lua_setEnabled", new lua_setEnabled() );
	}

}
