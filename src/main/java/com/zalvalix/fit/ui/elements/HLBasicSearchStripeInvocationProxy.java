/*
 * Exposes HLBasicSearchStripe.lua_setHintText to scripts. The constructor maps the name to a
 * function object that parses the arguments with LuaArgs.parseText and forwards the text and form.
 */
package com.zalvalix.fit.ui.elements;

import androidx.annotation.Nullable;

import common.lua.LuaArgs;
import app.model.TextRecord;

import org.ixnefen.luajava.InvocationProxy;
import org.ixnefen.luajava.JavaInvocationException;

public class HLBasicSearchStripeInvocationProxy extends InvocationProxy<HLBasicSearchStripe> {
	public HLBasicSearchStripeInvocationProxy(Class<HLBasicSearchStripe> clazz) {
		super(clazz);
		methodsMap.put("lua_setHintText", new HLBasicSearchStripeInvocationProxy.lua_setHintText());
	}
	public static class lua_setHintText implements InvocationProxy.InvokableFunction {
		private lua_setHintText() { }
		@Nullable
		@Override
		public Object invoke(Object src, Object[] params) throws JavaInvocationException {
			TextRecord parsedArgs = LuaArgs.parseText(params);
			((HLBasicSearchStripe) src).lua_setHintText(parsedArgs.text, parsedArgs.item);
			// The call yields no value for the script, as the Nullable annotation declares.
			return null;
		}
	}
}
