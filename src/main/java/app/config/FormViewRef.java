package app.config;

import android.view.View;

import app.database.LuaForm;

/**
 * Keeps a view together with the key of the form it belongs to.
 * The form is registered in the form cache under its hash code.
 */
public class FormViewRef {
	public final String formKey;
	public final View view;
	public final int viewId;
	
	public FormViewRef(LuaForm formRef, View v, int vId) {
		// Forms with equal hash codes share a key, and the later one replaces the earlier one in
		// the cache.
		formKey = Integer.toString(formRef.hashCode());
		LuaForm.formCache.put(formKey, formRef);
		view = v;
		viewId = vId;						
	}
}
