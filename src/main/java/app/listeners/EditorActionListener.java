/*
 * Runs the text field's "onEnterPressed" script when the keyboard reports Enter, Done or Next, or
 * when a key-down event arrives, and consumes the action in those cases. Script errors are shown
 * by the host's screen activity.
 */
package app.listeners;

import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import com.zalvalix.fit.ui.elements.AbstractTextField;

import app.database.LuaForm;
import app.ui.ScreenActivity;

public final class EditorActionListener implements TextView.OnEditorActionListener
{

	public EditorActionListener(AbstractTextField HLAbstractTextField, View HLAbstractTextField_binding, LuaForm HLForm)
	{
		this.textField = HLAbstractTextField;
		this.view = HLAbstractTextField_binding;
		this.host = HLForm;
	}

	public final AbstractTextField textField;
	public final View view;
	public final LuaForm host;

	@SuppressWarnings("NullableProblems")
	@Override
	public final boolean onEditorAction(android.widget.TextView v, int actionId, android.view.KeyEvent event)
	{
		boolean handled = false;
		// A non-null key event counts only on ACTION_DOWN, so a key-up event alone does not
		// trigger the script.
		if (actionId == KeyEvent.KEYCODE_ENTER
				|| actionId == EditorInfo.IME_ACTION_DONE
				|| actionId == EditorInfo.IME_ACTION_NEXT
				|| (event != null && event.getAction() == KeyEvent.ACTION_DOWN))
		{
			handled = true;
			try
			{
				textField.getDataSource().invokeScript(textField, "onEnterPressed", view, null, host);
			}
			catch(Exception e)
			{
				((ScreenActivity)textField.getContextFor(host)).showError(e);
			}
		}
		// Returning false for other actions lets the TextView apply its default handling.
		return handled;
	}
}
