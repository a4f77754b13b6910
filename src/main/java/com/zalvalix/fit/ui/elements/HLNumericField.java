package com.zalvalix.fit.ui.elements;

import android.text.InputFilter;
import android.text.InputType;
import android.view.View;
import android.widget.EditText;

import com.zalvalix.fit.util.uicontrols.SpecialRestoreEditText;

import app.database.LuaForm;
import ui.drawable.ViewBackground;

/**
 * A text field for numeric input.
 */
public class HLNumericField extends AbstractTextField {

	@Override
	public void setupView(View view, LuaForm form) throws Exception {
		// Runs first, so the input type and filters set below override any set by the base setup.
		super.setupView(view, form);

		IHLAttributes.IHLAttribute allowNegativeNum = getAttribute("allowNegative");

		// By default, the system shows an EditText as a text-entry widget that
		// accepts letters. An inputType value allows you to specify a different
		// keyboard type, such as numeric, date, phone number entry, and more.
		int inputType;

		// Only the text "true", ignoring case, allows a sign; absent or any other value gives
		// plain digits.
		if (allowNegativeNum != null
				&& "true"
						.equalsIgnoreCase(allowNegativeNum.getValue("#text"))) {
			inputType = InputType.TYPE_CLASS_NUMBER
					| InputType.TYPE_NUMBER_FLAG_SIGNED;
		} else {
			inputType = InputType.TYPE_CLASS_NUMBER;
		}

		IHLAttributes.IHLAttribute allowDecimalNum = getAttribute("allowDecSeparator");
		if (allowDecimalNum != null
				&& "true"
						.equalsIgnoreCase(allowDecimalNum.getValue("#text"))) {
			// The decimal flag is ORed onto either base, e.g. both attributes true give
			// TYPE_CLASS_NUMBER | SIGNED | DECIMAL.
			inputType |= InputType.TYPE_NUMBER_FLAG_DECIMAL;
		}

		((EditText) getView(form)).setInputType(inputType);

		IHLAttributes.IHLAttribute maxLength = getAttribute("maxLength");
		// Replaces any existing filters; a non-integer maxLength throws NumberFormatException.
		if (maxLength != null) {
			((EditText) getView(form))
					.setFilters(new InputFilter[] { new InputFilter.LengthFilter(
							Integer.parseInt(maxLength.getValue("#text"))) });
		}
	}

	@Override
	public void createView(LuaForm form) {
		backgroundHandler = new ViewBackground();
		View mainView = SpecialRestoreEditText.create(form.activity);
		registerView(mainView, form);
		super.createView(form);
	}

	@Override
	public void prepareScript(String formId, LuaForm form) {
		super.prepareScript(formId, form);
		if (formId == null) {
			String val = resolveValue(null, form);
			if (val != null || getAttribute("data_source") != null) {
				suppressChange = true;
				((EditText) getView(form)).setText(val);
			}
		}
	}
}
