/*
 * Makes the element the bottom panel of its form. buildRootView wraps the view in a LinearLayout,
 * moves the view's tag to the wrapper, registers the panel on the form and applies any visibility
 * attribute. Scripts read the wrapper's visibility and set it with or without animation.
 */
package com.zalvalix.fit.ui.elements;

import android.view.View;
import android.widget.LinearLayout;

import app.database.LuaForm;
import app.listeners.BottomPanelMessageListener;
import app.config.ViewUtils;

import org.ixnefen.luajava.InvocationProxyRegistry;

public class HLBottomPanel extends AbstractTopLevelElement {
	public static final int STATE_DEFAULT = 0;

	static {
		InvocationProxyRegistry.registerInvocationProxy(new HLBottomPanelInvocationProxy(HLBottomPanel.class));
	}

	@Override
	public void setupView(View view, final LuaForm form) { }
	@Override
	public View buildRootView(final View view, LuaForm form) {
		LinearLayout layout = new LinearLayout(getContextFor(form));
		// The wrapper copies the inner view's width, so the view must already have layout params
		// here.
		LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(view.getLayoutParams().width, LinearLayout.LayoutParams.WRAP_CONTENT);
		layout.setLayoutParams(layoutParams);
		layout.addView(view);
		// The tag moves to the wrapper and is cleared on the inner view, so the control lookup
		// below finds the wrapper; the tag must be a String for that cast.
		layout.setTag(view.getTag());
		view.setTag(null);
		form.bottomPanel = this;
		storeView(layout, form);
		form.lua_getControl((String) layout.getTag()).visibilityHolder = new BottomPanelMessageListener(layout);
		IHLAttributes.IHLAttribute visibilityAttr = getAttribute("visibility");
		if (visibilityAttr != null) {
			String visibility = visibilityAttr.getValue("#text");
			findView(form).setVisibility(ViewUtils.parseVisibility(visibility));
		}
		return layout;
	}

	public String lua_getVisibility(LuaForm form) {
		return ViewUtils.visibilityToString(findView(form).getVisibility());
	}
	/**
	 * With animation the inherited applyVisibility handles the change; without it the parsed state
	 * is applied at once.
	 */
	public void lua_setVisibility(String state, boolean playAnimation, LuaForm form) throws Exception {
		if (playAnimation) {
			applyVisibility(state, form);
		}
		else {
			findView(form).setVisibility(ViewUtils.parseVisibility(state));
		}
	}
}
