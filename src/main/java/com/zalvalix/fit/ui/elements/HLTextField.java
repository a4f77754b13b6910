/*
 * Provides a text input backed by SpecialRestoreEditText, with an optional maxLength limit. When
 * no resource path is given, the initial text is filled from the resolved data value.
 */
package com.zalvalix.fit.ui.elements;

import android.text.InputFilter;
import android.view.View;
import android.widget.EditText;

import ui.drawable.ViewBackground;
import app.database.LuaForm;

import com.zalvalix.fit.util.uicontrols.SpecialRestoreEditText;

public class HLTextField extends AbstractTextField {

    public HLTextField() {
    }

    @Override
    public void setupView(View theView, LuaForm form) throws Exception {
        super.setupView(theView, form);

        IHLAttributes.IHLAttribute maxLength = getAttribute("maxLength");
        if (maxLength != null) {
            // maxLength must parse as an integer. The single LengthFilter replaces any filters
            // already set on the EditText.
            int iMaxLength = Integer.parseInt(maxLength.getValue("#text"));
            InputFilter[] FilterArray = new InputFilter[1];
            FilterArray[0] = new InputFilter.LengthFilter(iMaxLength);
            ((EditText) getView(form)).setFilters(FilterArray);
        }
    }

    @Override
    public void createView(LuaForm form) {
        backgroundHandler = new ViewBackground();
        registerView(SpecialRestoreEditText.create(form.activity), form);
        super.createView(form);
    }

    @Override
    public void prepareScript(String resourcePath, LuaForm form) {
        super.prepareScript(resourcePath, form);
        if (resourcePath == null) {
            // Filling is skipped only when there is neither a value nor a data_source attribute.
            // With a data_source but no value, setText(null) shows empty text.
            String ds = resolveValue(null, form);//We just don't fill when ds and value are missing
            if ((ds == null) && (getAttribute("data_source") == null)) {
                return;
            }
            //Apply
            suppressChange = true;
            ((EditText) getView(form)).setText(ds);
        }
    }

}
