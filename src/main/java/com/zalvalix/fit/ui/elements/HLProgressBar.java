/*
 * Creates a large, determinate ProgressBar and registers it as this element's view.
 */
package com.zalvalix.fit.ui.elements;

import android.view.View;
import android.widget.ProgressBar;

import app.database.LuaForm;
import app.config.ViewUtils;

public class HLProgressBar extends AbstractNonTopLevelElement {
	
	@Override
	public void createView(LuaForm form) {
		ProgressBar popUp = new ProgressBar(form.activity, null,
				android.R.attr.progressBarStyleLarge);
		popUp.setIndeterminate(false);
		registerView(popUp, form);
		View container = getView(form);

		// A view without an id gets the next id from ViewUtils before storeView is called.
		if (container.getId() == View.NO_ID) {
			container.setId(ViewUtils.nextViewId());
		}
		storeView(container, form);
	}
}
