/*
 * Opens a pick list for a combo box on click. It resets the combo's stored bundle, runs the
 * "onPrepareList" script, then opens a ListFormFragment in pick mode. That fragment gets the
 * combo's bundle, name, clear option and data source, and targets the host's current fragment with
 * request code 1. If the script binding or the combo_data_source attribute is missing, an error
 * dialog is shown instead of the list.
 */
package app.listeners;

import android.os.Bundle;
import android.view.View;

import androidx.fragment.app.Fragment;

import com.zalvalix.fit.R;
import com.zalvalix.fit.ui.elements.HLComboBox;
import com.zalvalix.fit.ui.elements.IHLAttributes;

import app.config.Localizer;
import app.database.LuaForm;
import app.ui.ListFormFragment;
import app.ui.ScreenActivity;
import app.ui.dialogs.ErrorDialog;

public final class ComboPrepareClickListener implements android.view.View.OnClickListener
{

	public ComboPrepareClickListener(HLComboBox HLComboBox, LuaForm HLForm)
	{
		this.comboBox = HLComboBox;
		this.host = HLForm;
	}

	public final HLComboBox comboBox;
	public final LuaForm host;

	@Override
	public final void onClick(View v)
	{
		// With a per-view bundle map, only the entry for this host's anchor view is reset; without
		// one, the single default bundle is dropped.
		if(comboBox.bundleMap != null)
			comboBox.bundleMap.put(host.anchorView, null);
		else
			comboBox.defaultBundle = null;
		if(comboBox.getDataSource().hasBinding("onPrepareList"))
		{
			try
			{
				// A script error is reported but does not stop the list from opening. The script
				// runs before getBundle is read below.
				comboBox.getDataSource().invokeScript(comboBox, "onPrepareList", null, null, host);
			}
			catch(Exception e)
			{
				((ScreenActivity)comboBox.getContextFor(host)).showError(e);
			}
			Bundle args = new Bundle();
			args.putAll(comboBox.getBundle(host));
			Fragment frag = new ListFormFragment();
			frag.setTargetFragment(host.getCurrentFragment(), 1);

			args.putString("Xml name of element", comboBox.name);

			boolean clear = false;
			IHLAttributes.IHLAttribute isSetEmptyFlagAttr = comboBox.getAttribute("isSetEmptyEnabled");
			// Clearing is allowed unless the attribute is present with text "false" in any letter
			// case. For example, "FALSE" disables it, while a missing attribute or "no" enables
			// it.
			if(isSetEmptyFlagAttr == null || !isSetEmptyFlagAttr.getValue("#text").equalsIgnoreCase("false"))
			{
				clear = true;
			}

			args.putBoolean("With clear ability", clear);

			// This check comes after the script has already run, so onPrepareList still executes
			// when the data source is missing.
			if(comboBox.getAttribute("combo_data_source") == null)
			{
				ErrorDialog ed = ErrorDialog.newErrorWithDetails(Localizer.getResourceText(comboBox.getContextFor(host), R.string.mobile_error),
								"HLComboBox \"" + comboBox.name + "\" error: combo_data_source is not defined", null);
				((ScreenActivity)comboBox.getContextFor(host)).showFragment(ed);
				return;
			}

			args.putString("Action", "ACTION_PICK");
			args.putString("Data source", comboBox.getAttribute("combo_data_source").getValue("#text"));
			host.activity.showFragment(frag, args);
		}
		else
		{
			ErrorDialog ed = ErrorDialog.newErrorWithDetails(Localizer.getResourceText(comboBox.getContextFor(host), R.string.mobile_error),
							"HLComboBox \"" + comboBox.name + "\" error: OnPrepareList script is not defined", null);
			((ScreenActivity)comboBox.getContextFor(host)).showFragment(ed);
		}

	}
}
