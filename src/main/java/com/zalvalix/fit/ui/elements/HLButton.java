/*
 * Creates a button from the button layout with a PressedBackground handler. setupView adds an
 * empty click listener when no onClick attribute is given. It also adds vertical margins unless
 * round corners are switched off. prepareScript with no script name copies the resolved value into
 * the button's text.
 */
package com.zalvalix.fit.ui.elements;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zalvalix.fit.R;

import app.database.LuaForm;
import app.config.ViewUtils;
import ui.drawable.PressedBackground;

public class HLButton extends AbstractTextField {

	@Override
	public void setupView(View view, final LuaForm form) throws Exception {
		super.setupView(view, form);
		// Setting any click listener makes an Android view clickable, so the button still reacts
		// to presses without an onClick script.
		if (getAttribute("onClick") == null) {
			getView(form).setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
				}
			});
		}
		IHLAttributes.IHLAttribute withRoundCorners = getAttribute("withRoundCorners");
		// Margins are added when the attribute is absent or equals "true" in any case; any other
		// value leaves the layout params untouched.
		if (withRoundCorners == null || withRoundCorners.getValue("#text").equalsIgnoreCase("true")) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getView(form).getLayoutParams();
			IHLAttributes.IHLAttribute align = getAttribute("align");
			// Center-vertical alignment adds button_default_margin to top and bottom. Any other or
			// missing alignment adds button_top_margin on top and button_bottom_margin below. Both
			// add to the existing margins, and the cast needs LinearLayout params.
			if (align != null && ViewUtils.parseGravity(align.getValue("#text")) == Gravity.CENTER_VERTICAL) {
				params.setMargins(params.leftMargin, params.topMargin + (int) getContextFor(form).getResources().getDimension(R.dimen.button_default_margin),
						params.rightMargin, params.bottomMargin + (int) getContextFor(form).getResources().getDimension(R.dimen.button_default_margin));
			}
			else {
				params.setMargins(params.leftMargin, params.topMargin + (int) getContextFor(form).getResources().getDimension(R.dimen.button_top_margin),
						params.rightMargin, params.bottomMargin + (int) getContextFor(form).getResources().getDimension(R.dimen.button_bottom_margin));
			}

			// Setting the params again makes the view lay out with the changed margins.
			getView(form).setLayoutParams(params);

		}
	}
	@Override
	public void createView(LuaForm form) {
		// The background handler is set before super.createView runs.
		backgroundHandler = new PressedBackground();
		registerView((Button) (((Activity) getContextFor(form)).getLayoutInflater().inflate(R.layout.button, null)), form);
		super.createView(form);
	}
	@Override
	public void prepareScript(String scriptName, LuaForm form) {
		super.prepareScript(scriptName, form);
		if (scriptName == null) {
			String value = resolveValue(null, form);
			if (value != null) {
				((TextView) getView(form)).setText(value);
			}
		}
	}
}
