/*
 * A checkbox or switch element driven by scripts and data sources. onNodeParsed reads the
 * attributes and decides switch style before createView, which inflates either a colored checkbox
 * with horizontal margins or a SwitchCompat with localized on and off texts. setupView attaches a
 * CheckedChangeListener. prepareScript syncs the checked state with the resolved value, where "1"
 * means checked and anything else unchecked.
 */
package com.zalvalix.fit.ui.elements;

import android.app.Activity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import androidx.appcompat.widget.SwitchCompat;

import com.zalvalix.fit.R;

import app.database.ScriptedElement;
import app.database.LuaForm;
import app.listeners.CheckedChangeListener;
import app.config.Localizer;
import app.config.AttributeParser;
import app.config.ViewUtils;

import org.ixnefen.luajava.InvocationProxyRegistry;
import org.w3c.dom.Node;

public class HLCheckBox extends ScriptedElement {
	/**
	 * Set by prepareScript to true only when it is about to change the checked state.
	 */
	public boolean suppressChange = false;
	public boolean switchStyle = false;

	static {
		InvocationProxyRegistry.registerInvocationProxy(new HLCheckBoxInvocationProxy(HLCheckBox.class));
	}

    @Override
    public void onNodeParsed(LuaForm form, Node node, View parent) {
        // The attribute map is replaced from the node. switchStyle is true only when isSwitchStyle
        // equals "true" in any case.
        attributeMap = new AttributeParser(node).attributes;
        IHLAttributes.IHLAttribute switchStyleAttribute = getAttribute("isSwitchStyle");
        switchStyle = switchStyleAttribute != null && switchStyleAttribute.getValue("#text").equalsIgnoreCase("true");
    }
	@Override
	public void setupView(View view, LuaForm form) throws Exception {
		super.setupView(view, form);
		final CompoundButton button = (CompoundButton) getView(form);
		button.setOnCheckedChangeListener(new CheckedChangeListener(this, button, form));
	}
	@Override
	public void createView(LuaForm form) {
		if (!switchStyle) {
			CheckBox colorCheckBox = (CheckBox) form.activity.getLayoutInflater().inflate(R.layout.checkbox_colored, null);
			// The horizontal margin applies to left and right only; the switch branch adds no
			// margins.
			final int margin = (int)form.activity.getResources().getDimension(R.dimen.material_checkbox_hor_margin);
			LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			params.setMargins(margin, 0, margin, 0);
			colorCheckBox.setLayoutParams(params);
			registerView(colorCheckBox, form);
		}
		else {
			SwitchCompat switchCompat = (SwitchCompat) (((Activity) getContextFor(form)).getLayoutInflater().inflate(R.layout.switch_colored, null));
			switchCompat.setTextOn(Localizer.getResourceText(getContextFor(form), R.string.mobile_switch_text_on));
			switchCompat.setTextOff(Localizer.getResourceText(getContextFor(form), R.string.mobile_switch_text_off));
			registerView(switchCompat, form);
		}
		View view = getView(form);
		// The view gets a generated id only when the inflated layout gave it none.
		if (view.getId() == View.NO_ID) {
			view.setId(ViewUtils.nextViewId());
		}
		storeView(view, form);
	}
	public void lua_clearCheck(LuaForm form) {
		((CompoundButton) getView(form)).setChecked(false);
	}
	public boolean lua_isChecked(LuaForm form) {
		return ((CompoundButton) getView(form)).isChecked();
	}
	public void lua_setChecked(LuaForm form) {
		((CompoundButton) getView(form)).setChecked(true);
	}
	@Override
	public void prepareScript(String scriptName, LuaForm form) {
		if (resolveDataSource(null, form) != null || getStaticDataSource(null) != null) {
			String newValue = resolveValue(null, form);
			// The flag is true only when the state will actually flip. For example, an unchecked
			// box with value "1" gives true. An already checked box with "1" gives false, because
			// setChecked to the same state fires no change listener.
			suppressChange = lua_isChecked(form) != newValue.equals("1");
			if (newValue.equals("1")) {
				lua_setChecked(form);
			}
			else {
				lua_clearCheck(form);
			}

		}
	}
}
