package com.zalvalix.fit.ui.elements;

import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;

import ui.drawable.ViewBackground;
import app.database.LuaForm;

import com.zalvalix.fit.util.uicontrols.SpecialRestoreEditText;

/**
 * A text area: like HLTextField, but the text wraps over several lines and Enter starts a new
 * line. AbstractTextField leaves its input type and line mode alone.
 */
public class HLMultilineTextField extends AbstractTextField {

    public HLMultilineTextField() {
    }

    @Override
    public void createView(LuaForm form) {
        backgroundHandler = new ViewBackground();
        EditText editText = SpecialRestoreEditText.create(form.activity);
        editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        editText.setGravity(Gravity.TOP | Gravity.START);
        registerView(editText, form);
        super.createView(form);
    }

    @Override
    public void prepareScript(String resourcePath, LuaForm form) {
        super.prepareScript(resourcePath, form);
        // Same as HLTextField: filled only without a resource path, and only when a value or a
        // data_source is present.
        if (resourcePath == null) {
            String ds = resolveValue(null, form);
            if ((ds == null) && (getAttribute("data_source") == null)) {
                return;
            }
            suppressChange = true;
            ((EditText) getView(form)).setText(ds);
        }
    }

}
