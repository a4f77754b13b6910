/*
 * Builds this control's view for a form by fetching it with getView, giving it a generated view ID
 * when it has none, and storing it against that form.
 */
package com.zalvalix.fit.ui.elements;

import android.view.View;

import app.database.LuaForm;
import app.database.ScriptedElement;
import app.config.ViewUtils;

public abstract class AbstractCompositeControl extends ScriptedElement {
    @Override
    public void createView(LuaForm form) {
        View view = getView(form);

        if(view.getId() == View.NO_ID) {
            // Need to set unique view ID
            view.setId(ViewUtils.nextViewId());
        }
        storeView(view, form);
    }
}
