/*
 * A text field that accepts letters only, with an optional maximum length from the maxLength
 * attribute. createView registers a SpecialRestoreEditText, setupView sets its input type and
 * filters, and prepareScript loads the bound value.
 */
package com.zalvalix.fit.ui.elements;

import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.view.View;
import android.widget.EditText;

import com.zalvalix.fit.util.uicontrols.SpecialRestoreEditText;

import app.database.LuaForm;
import ui.drawable.ViewBackground;

public class HLCharacterField extends AbstractTextField {
	@Override
	public void setupView(View view, LuaForm form) throws Exception {
		super.setupView(view, form);
		((EditText) getView(form)).setInputType(InputType.TYPE_TEXT_VARIATION_FILTER);
		InputFilter charFilter = new InputFilter() {
			@Override
			public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
				for (int i = start; i < end; i++) {
					char c = source.charAt(i);
					if (! Character.isLetter(c)) {
						return "";
					}
				}
				return null;
			}
		};
		IHLAttributes.IHLAttribute attr = getAttribute("maxLength");
		if (attr != null) {
			// The letter filter runs before the length filter; setFilters replaces any filters set
			// earlier. maxLength must parse as an integer.
			InputFilter[] filters = new InputFilter[2];
			filters[0] = charFilter;
			filters[1] = new InputFilter.LengthFilter(Integer.parseInt(attr.getValue("#text")));
			((EditText) getView(form)).setFilters(filters);
		} else {
			((EditText) getView(form)).setFilters(new InputFilter[] {charFilter});
		}
	}
	@Override
	public void createView(LuaForm form) {
		backgroundHandler = new ViewBackground();
		registerView(SpecialRestoreEditText.create(form.activity), form);
		super.createView(form);
	}
	@Override
	public void prepareScript(String scriptName, LuaForm form) {
		super.prepareScript(scriptName, form);
		if (scriptName == null) {
			String value = resolveValue(null, form);
			// Text is set when there is a value or a data_source attribute, so a bound field with
			// a null value is cleared. suppressChange is raised first so the change this setText
			// causes is not handled as a user edit.
			boolean attrNull = getAttribute("data_source") == null;
			if (value != null || !attrNull) {
				suppressChange = true;
				((EditText) getView(form)).setText(value);
			}
		}
	}
}
