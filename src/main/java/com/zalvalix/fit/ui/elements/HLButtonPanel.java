/*
 * Uses a LinearLayout on the form's activity as the element's view, with a ViewBackground handler
 * set before the inherited layout setup runs.
 */
package com.zalvalix.fit.ui.elements;

import android.widget.LinearLayout;

import app.database.LuaForm;
import ui.drawable.ViewBackground;

public class HLButtonPanel extends AbstractLayout {
	@Override
	public void createView(LuaForm form) {
		backgroundHandler = new ViewBackground();
		registerView(new LinearLayout(form.activity), form);
		super.createView(form);
	}
}
