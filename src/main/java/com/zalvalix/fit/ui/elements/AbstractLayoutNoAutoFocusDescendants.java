/*
 * Gives the layout a LinearLayout that never passes focus to its children, then lets the parent
 * class assign its ID and store it for the form.
 */
package com.zalvalix.fit.ui.elements;

import android.graphics.Rect;
import android.widget.LinearLayout;

import app.database.LuaForm;

public abstract class AbstractLayoutNoAutoFocusDescendants extends AbstractLayout {
    @Override
    public void createView(LuaForm form) {
        LinearLayout linearLayout = new LinearLayout(form.activity) {
            @Override
            public boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
                return true;
            }
        };

        // Registered before super.createView, which fetches the form's view with getView and IDs
        // and stores it.
        registerView(linearLayout, form);
        super.createView(form);
    }
}
