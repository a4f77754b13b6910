/*
 * Exposes the text-field methods of AbstractTextField to Lua by registering one small
 * InvokableFunction per method name in the inherited methodsMap. When Lua calls a name, the bridge
 * hands the matching function the target object and the raw argument array. The function casts the
 * object, unpacks the arguments through LuaArgs into a record (string plus form, flag plus form)
 * or a lone form, and forwards them to the field method of the same name. Setters return null and
 * getters return the field's own result. The nested classes have private constructors, so only
 * this proxy's constructor creates them.
 */
package com.zalvalix.fit.ui.elements;

import common.lua.LuaArgs;
import app.database.LuaForm;
import app.model.FlagRecord;
import app.model.TextRecord;

import java.io.FileNotFoundException;

import org.ixnefen.luajava.InvocationProxy;
import org.ixnefen.luajava.JavaInvocationException;

public class AbstractTextFieldInvocationProxy extends InvocationProxy<AbstractTextField>
{
	public static class lua_setFontColor implements InvokableFunction
	{
		private lua_setFontColor()
		{
		}

		@Override
		public Object invoke(Object javaObject, Object... args) throws JavaInvocationException
		{
			// The cast is not wrapped here, so a target of another type surfaces as a plain
			// ClassCastException rather than a JavaInvocationException.
			AbstractTextField field = (AbstractTextField)javaObject;
			// The record carries the string argument in text and the form in item, and both are
			// forwarded in that order; the same two-field unpacking is shared by every string
			// setter below.
			TextRecord record = LuaArgs.getTextArgs(args);
			field.lua_setFontColor(record.text, record.item);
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
			AbstractTextField field = (AbstractTextField)javaObject;
			TextRecord record = LuaArgs.getTextArgs(args);
			field.lua_setFontStyle(record.text, record.item);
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
			AbstractTextField field = (AbstractTextField)javaObject;
			TextRecord record = LuaArgs.getTextArgs(args);
			field.lua_setFontSize(record.text, record.item);
			return null;
		}
	}

	public static class lua_getText implements InvokableFunction
	{
		private lua_getText()
		{
		}

		@Override
		public Object invoke(Object javaObject, Object... args) throws JavaInvocationException
		{
			// Getters extract only the form from the arguments and return the field's value
			// unchanged, so the bridge receives exactly what the field produced.
			return ((AbstractTextField)javaObject).lua_getText(LuaArgs.getForm(args));
		}
	}

	public static class lua_setText implements InvokableFunction
	{
		private lua_setText()
		{
		}

		/**
		 * Unlike the other setters, this invoke also declares FileNotFoundException, because the
		 * field's lua_setText can throw it; it propagates to the bridge unwrapped.
		 */
		@Override
		public Object invoke(Object javaObject, Object... args) throws FileNotFoundException,
				JavaInvocationException
		{
			AbstractTextField field = (AbstractTextField)javaObject;
			TextRecord record = LuaArgs.getTextArgs(args);
			field.lua_setText(record.text, record.item);
			return null;
		}
	}

	public static class lua_setHint implements InvokableFunction
	{
		private lua_setHint()
		{
		}

		@Override
		public Object invoke(Object javaObject, Object... args) throws JavaInvocationException
		{
			AbstractTextField field = (AbstractTextField)javaObject;
			TextRecord record = LuaArgs.getTextArgs(args);
			field.lua_setHint(record.text, record.item);
			return null;
		}
	}

	public static class lua_setLabelText implements InvokableFunction
	{
		private lua_setLabelText()
		{
		}

		@Override
		public Object invoke(Object javaObject, Object... args) throws JavaInvocationException
		{
			AbstractTextField field = (AbstractTextField)javaObject;
			TextRecord record = LuaArgs.getTextArgs(args);
			field.lua_setLabelText(record.text, record.item);
			return null;
		}
	}

	public static class lua_getLabelText implements InvokableFunction
	{
		private lua_getLabelText()
		{
		}

		@Override
		public Object invoke(Object javaObject, Object... args) throws JavaInvocationException
		{
			return ((AbstractTextField)javaObject).lua_getLabelText(LuaArgs.getForm(args));
		}
	}

	public static class lua_setLabelFontColor implements InvokableFunction
	{
		private lua_setLabelFontColor()
		{
		}

		@Override
		public Object invoke(Object javaObject, Object... args) throws JavaInvocationException
		{
			AbstractTextField field = (AbstractTextField)javaObject;
			TextRecord record = LuaArgs.getTextArgs(args);
			field.lua_setLabelFontColor(record.text, record.item);
			return null;
		}
	}

	public static class lua_setLabelFontStyle implements InvokableFunction
	{
		private lua_setLabelFontStyle()
		{
		}

		@Override
		public Object invoke(Object javaObject, Object... args) throws JavaInvocationException
		{
			AbstractTextField field = (AbstractTextField)javaObject;
			TextRecord record = LuaArgs.getTextArgs(args);
			field.lua_setLabelFontStyle(record.text, record.item);
			return null;
		}
	}

	public static class lua_setLabelFontSize implements InvokableFunction
	{
		private lua_setLabelFontSize()
		{
		}

		@Override
		public Object invoke(Object javaObject, Object... args) throws JavaInvocationException
		{
			AbstractTextField field = (AbstractTextField)javaObject;
			TextRecord record = LuaArgs.getTextArgs(args);
			field.lua_setLabelFontSize(record.text, record.item);
			return null;
		}
	}

	public static class lua_requestFocus implements InvokableFunction
	{
		private lua_requestFocus()
		{
		}

		@Override
		public Object invoke(Object javaObject, Object... args) throws JavaInvocationException
		{
			((AbstractTextField)javaObject).lua_requestFocus(LuaArgs.getForm(args));
			return null;
		}
	}

	public static class lua_setBorderColor implements InvokableFunction
	{
		private lua_setBorderColor()
		{
		}

		@Override
		public Object invoke(Object javaObject, Object... args) throws JavaInvocationException
		{
			AbstractTextField field = (AbstractTextField)javaObject;
			TextRecord record = LuaArgs.getTextArgs(args);
			field.lua_setBorderColor(record.text, record.item);
			return null;
		}
	}

	public static class lua_setBorderColorToDefault implements InvokableFunction
	{
		private lua_setBorderColorToDefault()
		{
		}

		@Override
		public Object invoke(Object javaObject, Object... args) throws JavaInvocationException
		{
			((AbstractTextField)javaObject).lua_setBorderColorToDefault(LuaArgs.getForm(args));
			return null;
		}
	}

	public static class lua_setEnabled implements InvokableFunction
	{
		private lua_setEnabled()
		{
		}

		@Override
		public Object invoke(Object javaObject, Object... args) throws JavaInvocationException
		{
			AbstractTextField field = (AbstractTextField)javaObject;
			// FlagRecord supplies the boolean in enabled and the form in item, instead of the text
			// record used by the string setters.
			FlagRecord record = LuaArgs.getFlagArgs(args);
			field.lua_setEnabled(record.enabled, record.item);
			return null;
		}
	}
	
	public static class lua_selectTextRange implements InvokableFunction
	{
		private lua_selectTextRange()
		{
		}

		@Override
		public Object invoke(Object javaObject, Object... args) throws JavaInvocationException
		{
			AbstractTextField field = (AbstractTextField)javaObject;
			// Checks the argument count before the positional reads, so the indexing below expects
			// exactly three slots: start, end and form.
			LuaArgs.checkArgCount(3, args);
			try {
				// A null slot fails when unboxed to int and a slot of another type fails the cast;
				// for example {1, 5, form} becomes lua_selectTextRange(1, 5, form).
				field.lua_selectTextRange((Integer)args[0], (Integer)args[1], (LuaForm)args[2]);
				return null;
			}
			catch (NullPointerException | ClassCastException e) {
				// Both failure kinds are rethrown as JavaInvocationException, so the bridge sees
				// one exception type for bad arguments.
				throw new JavaInvocationException(e);
			}
		}
	}

	public AbstractTextFieldInvocationProxy(Class<AbstractTextField> invocationClass)
	{
		// The superclass is set up first so that methodsMap exists before it is filled.
		super(invocationClass);

		// The keys are the exact names Lua uses to look up a call, and each maps to a single
		// instance that is reused for every invocation, since the functions hold no state.
		methodsMap.put("lua_setFontColor", new lua_setFontColor());
		methodsMap.put("lua_setFontStyle", new lua_setFontStyle());
		methodsMap.put("lua_setFontSize", new lua_setFontSize());
		methodsMap.put("lua_getText", new lua_getText());
		methodsMap.put("lua_setText", new lua_setText());
		methodsMap.put("lua_setHint", new lua_setHint());
		methodsMap.put("lua_setLabelText", new lua_setLabelText());
		methodsMap.put("lua_getLabelText", new lua_getLabelText());
		methodsMap.put("lua_setLabelFontColor", new lua_setLabelFontColor());
		methodsMap.put("lua_setLabelFontStyle", new lua_setLabelFontStyle());
		methodsMap.put("lua_setLabelFontSize", new lua_setLabelFontSize());
		methodsMap.put("lua_requestFocus", new lua_requestFocus());
		methodsMap.put("lua_setBorderColor", new lua_setBorderColor());
		methodsMap.put("lua_setBorderColorToDefault", new lua_setBorderColorToDefault());
		methodsMap.put("lua_setEnabled", new lua_setEnabled());
		methodsMap.put("lua_selectTextRange", new lua_selectTextRange());
	}

}
