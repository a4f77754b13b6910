/*
 * A text label element backed by a TextView with a ViewBackground. Its maxLines attribute limits
 * the shown lines, and prepareScript shows the localized text of the element's own value when no
 * script is given.
 */
package com.zalvalix.fit.ui.elements;

import android.view.View;
import android.widget.TextView;

import app.config.Localizer;
import ui.drawable.ViewBackground;
import app.database.LuaForm;

public class HLLabel extends AbstractTextField {

    public HLLabel() {
    }

    @Override
    public void setupView(View view, LuaForm form) throws Exception {
        super.setupView(view, form);

        IHLAttributes.IHLAttribute attribute = getAttribute("maxLines");
        if (attribute != null) {
            String linesStr = attribute.getValue("#text");
            // A value that is not an integer makes parseInt throw a NumberFormatException, which
            // propagates out of setupView.
            int lines = Integer.parseInt(linesStr);
            ((TextView) getView(form)).setMaxLines(lines);
        }
    }

    @Override
    public void createView(LuaForm form) {
        // The background handler and the TextView are set up before the superclass's createView is
        // called.
        backgroundHandler = new ViewBackground();
        registerView(new TextView(form.activity), form);
        super.createView(form);
    }

    /**
     * Without a given value, resolves the element's own value and shows its localized text.
     */
    @Override
    public void prepareScript(String scriptString, LuaForm form) {
        super.prepareScript(scriptString, form);
        if (scriptString == null) {
            // With a null argument, resolveValue yields the element's own value. A null result
            // leaves the text unchanged.
            scriptString = resolveValue(scriptString, form);
            if (scriptString != null) {
                ((TextView) getView(form)).setText(Localizer.resolveKey(scriptString));
            }
        }
    }

}
