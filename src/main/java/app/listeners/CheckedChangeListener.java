/*
 * Forwards a checkbox's checked-state changes to the "onChange" script bound to its data source,
 * passing the bound button and the host form. Script failures are shown through the host's screen
 * activity. Setting suppressChange on the checkbox skips exactly one script call.
 */
package app.listeners;

import com.zalvalix.fit.ui.elements.HLCheckBox;

import app.database.LuaForm;
import app.ui.ScreenActivity;

public final class CheckedChangeListener implements android.widget.CompoundButton.OnCheckedChangeListener
{

	public CheckedChangeListener(HLCheckBox HLCheckBox, android.widget.CompoundButton HLCheckBox_binding, LuaForm HLForm)
	{
		this.checkBox = HLCheckBox;
		this.button = HLCheckBox_binding;
		this.host = HLForm;
	}

	public final HLCheckBox checkBox;
	public final android.widget.CompoundButton button;
	public final LuaForm host;

	@Override
	public final void onCheckedChanged(android.widget.CompoundButton compoundButton, boolean isChecked_newValue)
	{
		if(!checkBox.suppressChange && checkBox.getDataSource().hasBinding("onChange"))
		{
			try
			{
				checkBox.getDataSource().invokeScript(checkBox, "onChange", button, null, host);
			}
			catch(Exception e)
			{
				((ScreenActivity)checkBox.getContextFor(host)).showError(e);
			}
		}
		// Reset on every change, whether or not the script ran, so one suppression covers only the
		// next toggle.
		checkBox.suppressChange = false;
	}
}
