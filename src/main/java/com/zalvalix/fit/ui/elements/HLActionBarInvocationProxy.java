/*
 * Maps seven Lua-callable names to HLActionBar methods, following the same pattern as the
 * text-field proxy. Each InvokableFunction casts the target to HLActionBar, unpacks its arguments
 * through LuaArgs, and forwards them. The getter returns the bar's visibility string, and every
 * setter returns null. The constructor fills the inherited methodsMap with one instance per name.
 */
package com.zalvalix.fit.ui.elements;

import common.lua.LuaArgs;
import app.model.NamedFlagRecord;
import app.model.TextRecord;

import org.ixnefen.luajava.InvocationProxy;
import org.ixnefen.luajava.JavaInvocationException;

public class HLActionBarInvocationProxy extends InvocationProxy<HLActionBar>
{
	public static class lua_getVisibility implements InvokableFunction
	{
		private lua_getVisibility()
		{
		}

		@Override
		public Object invoke(Object javaObject, Object... args) throws JavaInvocationException
		{
			// Only the form is taken from the arguments, and the visibility string goes straight
			// back to Lua.
			return ((HLActionBar)javaObject).lua_getVisibility(LuaArgs.getForm(args));
		}
	}

	public static class lua_setBackgroundColor implements InvokableFunction
	{
		private lua_setBackgroundColor()
		{
		}

		@Override
		public Object invoke(Object javaObject, Object... args) throws JavaInvocationException
		{
			HLActionBar bar = (HLActionBar)javaObject;
			// The background color text and the form come from a single text record.
			TextRecord record = LuaArgs.getTextArgs(args);
			bar.lua_setBackgroundColor(record.text, record.item);
			return null;
		}
	}

	public static class lua_setFontColor implements InvokableFunction
	{
		private lua_setFontColor()
		{
		}

		@Override
		public Object invoke(Object javaObject, Object... args) throws JavaInvocationException
		{
			HLActionBar bar = (HLActionBar)javaObject;
			TextRecord record = LuaArgs.getTextArgs(args);
			bar.lua_setFontColor(record.text, record.item);
			return null;
		}
	}

	public static class lua_setFontSize implements InvokableFunction
	{
		private lua_setFontSize()
		{
		}

		@Override
		public Object invoke(Object javaObject, Object... args) throws JavaInvocationException
		{
			HLActionBar bar = (HLActionBar)javaObject;
			TextRecord record = LuaArgs.getTextArgs(args);
			// This forwards to a bar method that has no effect, but the call still succeeds.
			bar.lua_setFontSize(record.text, record.item);
			return null;
		}
	}

	public static class lua_setFontStyle implements InvokableFunction
	{
		private lua_setFontStyle()
		{
		}

		@Override
		public Object invoke(Object javaObject, Object... args) throws JavaInvocationException
		{
			HLActionBar bar = (HLActionBar)javaObject;
			TextRecord record = LuaArgs.getTextArgs(args);
			// This forwards to a bar method that has no effect, but the call still succeeds.
			bar.lua_setFontStyle(record.text, record.item);
			return null;
		}
	}

	public static class lua_setText implements InvokableFunction
	{
		private lua_setText()
		{
		}

		@Override
		public Object invoke(Object javaObject, Object... args) throws JavaInvocationException
		{
			HLActionBar bar = (HLActionBar)javaObject;
			TextRecord record = LuaArgs.getTextArgs(args);
			bar.lua_setText(record.text, record.item);
			return null;
		}
	}

	public static class lua_setVisibility implements InvokableFunction
	{
		private lua_setVisibility()
		{
		}

		@Override
		public Object invoke(Object javaObject, Object... args) throws Exception
		{
			HLActionBar bar = (HLActionBar)javaObject;
			// NamedFlagRecord supplies the visibility value as name, the animated switch as flag
			// and the form as item.
			NamedFlagRecord record = LuaArgs.getNamedFlagArgs(args);
			bar.lua_setVisibility(record.name, record.flag, record.item);
			return null;
		}
	}

	public HLActionBarInvocationProxy(Class<HLActionBar> invocationClass)
	{
		super(invocationClass);
		// Keys must match the names Lua uses, and registration order does not matter since each
		// name is a distinct key.
		methodsMap.put("lua_setText", new lua_setText());
		methodsMap.put("lua_setFontColor", new lua_setFontColor());
		methodsMap.put("lua_setFontStyle", new lua_setFontStyle());
		methodsMap.put("lua_setFontSize", new lua_setFontSize());
		methodsMap.put("lua_setBackgroundColor", new lua_setBackgroundColor());
		methodsMap.put("lua_setVisibility", new lua_setVisibility());
		methodsMap.put("lua_getVisibility", new lua_getVisibility());
	}
}
