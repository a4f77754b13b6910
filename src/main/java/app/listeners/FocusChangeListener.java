/*
 * Runs the text field's "onGetFocus" script each time the listened view gains focus, passing the
 * bound view and the host form. Losing focus does nothing, and script errors are shown by the
 * host's screen activity.
 */
package app.listeners;

import android.view.View;

import com.zalvalix.fit.ui.elements.AbstractTextField;

import app.database.LuaForm;
import app.ui.ScreenActivity;

public final class FocusChangeListener implements android.view.View.OnFocusChangeListener
{

	public FocusChangeListener(AbstractTextField HLAbstractTextField, View HLAbstractTextField_binding, LuaForm HLForm)
	{
		textField = HLAbstractTextField;
		view = HLAbstractTextField_binding;
		host = HLForm;
	}

	public final AbstractTextField textField;
	public final View view;
	public final LuaForm host;

	@Override
	public final void onFocusChange(View arg0, boolean i)
	{
		if(i)
			try
			{
				textField.getDataSource().invokeScript(textField, "onGetFocus", view, null, host);
			}
			catch(Exception e)
			{
				((ScreenActivity)textField.getContextFor(host)).showError(e);
			}
	}
}
