/*
 * Lets scripts call three text-style setters on HLBadge by name through the luajava invocation
 * proxy. The constructor fills the inherited methodsMap with one function object per method name.
 * At call time, each object turns the raw script arguments into a TextRecord and forwards its text
 * and item to the method of the same name on the target.
 */
package com.zalvalix.fit.ui.elements;

import common.lua.LuaArgs;
import app.model.TextRecord;

import org.ixnefen.luajava.InvocationProxy;
import org.ixnefen.luajava.JavaInvocationException;

public class HLBadgeInvocationProxy extends InvocationProxy<HLBadge> {
	public HLBadgeInvocationProxy(Class<HLBadge> clazz) {
		super(clazz);
		methodsMap.put("lua_setBackgroundColor", new lua_setBackgroundColor());
		methodsMap.put("lua_setHighlightColor", new lua_setHighlightColor());
		methodsMap.put("lua_setText", new lua_setText());
	}
	public static class lua_setText implements InvocationProxy.InvokableFunction {
		private lua_setText() { }
		@Override
		public Object invoke(Object src, Object[] params) throws JavaInvocationException {
			// All three functions parse arguments the same way, so each target method gets one
			// string plus the record's item.
			TextRecord parsedArgs = LuaArgs.parseText(params);
			((HLBadge) src).lua_setText(parsedArgs.text, parsedArgs.item);
			// The setter's only effect is on the badge, so the script gets nothing back.
			return null;
		}
	}
	public static class lua_setHighlightColor implements InvocationProxy.InvokableFunction {
		private lua_setHighlightColor() { }
		@Override
		public Object invoke(Object src, Object[] params) throws JavaInvocationException {
			TextRecord parsedArgs = LuaArgs.parseText(params);
			((HLBadge) src).lua_setHighlightColor(parsedArgs.text, parsedArgs.item);
			return null;
		}
	}
	public static class lua_setBackgroundColor implements InvocationProxy.InvokableFunction {
		private lua_setBackgroundColor() { }
		@Override
		public Object invoke(Object src, Object[] params) throws JavaInvocationException {
			TextRecord parsedArgs = LuaArgs.parseText(params);
			((HLBadge) src).lua_setBackgroundColor(parsedArgs.text, parsedArgs.item);
			return null;
		}
	}
}
