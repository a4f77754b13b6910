/*
 * Lays out its children vertically. It picks a pressed-state background when an onClick attribute
 * exists, and a plain ViewBackground otherwise.
 */
package com.zalvalix.fit.ui.elements;

import android.view.View;
import android.widget.LinearLayout;

import ui.drawable.PressedBackground;
import ui.drawable.ViewBackground;
import app.database.LuaForm;

public class HLVerticalBox extends AbstractLayoutNoAutoFocusDescendants {

    public HLVerticalBox() {
    }

    @Override
    public void setupView(View theView, LuaForm form) throws Exception {
        super.setupView(theView, form);

        //Set orientation
        ((LinearLayout) getView(form)).setOrientation(LinearLayout.VERTICAL);

        // Only the presence of onClick matters here; its value is not read.
        backgroundHandler = (getAttribute("onClick") != null) ?
                new PressedBackground() :
                new ViewBackground();


    }

}
