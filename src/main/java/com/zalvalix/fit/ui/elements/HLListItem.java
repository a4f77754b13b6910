/*
 * Turns a markup-defined element into a row of a list view. buildRootView replaces the row's
 * layout params with AbsListView ones, records the element as the form's listItem, stores the
 * view, applies the colour attributes and, when the form is enabled, widens the first child's
 * margins. setupView picks the background handler and binds script handlers for the onClick,
 * onUpdate and onLongPress attributes. The lua_ methods keep no state of their own: they read and
 * write enabled and selected state on the form's current fragment, cast to ImportTarget. A static
 * block registers HLListItemInvocationProxy so scripts can reach those methods.
 */
package com.zalvalix.fit.ui.elements;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import com.zalvalix.fit.R;

import app.database.LuaForm;
import app.config.ContextProvider;
import app.config.ImportTarget;
import ui.drawable.PressedBackground;
import ui.drawable.ViewBackground;

import java.io.FileNotFoundException;

import org.ixnefen.luajava.InvocationProxyRegistry;

/**
 * Encapsulates an item in a list view.
 */
public class HLListItem extends AbstractTopLevelElement {

	static {
		// Runs once when the class is loaded, so the proxy is registered before any instance can
		// be handed to a script.
		InvocationProxyRegistry
				.registerInvocationProxy(new HLListItemInvocationProxy(
						HLListItem.class));
	}

	/**
	 * Sets up the background handler and the script handlers of the view.
	 * 
	 * @param view
	 *            The view to be set up.
	 * @param form
	 *            The Lua form object.
	 */
	@Override
	public void setupView(View view, LuaForm form) {
		// pick the background handler depending on click highlighting
		if (isHighlightedOnClick()) {
			// PressedBackground is the default; ViewBackground is used only when
			// isHighlightedOnClick is "false" in any letter case.
			backgroundHandler = new PressedBackground();
		} else {
			backgroundHandler = new ViewBackground();
		}
		// assign onClick listener
		IHLAttributes.IHLAttribute attr = getAttribute("onClick");
		// An event is bound only when its attribute has type "script" and an hlScriptFunc child
		// with non-null text; otherwise nothing is bound and no error is raised.
		if (attr != null && "script".equals(attr.getValue("type"))) {
			if (attr.getChild("hlScriptFunc") != null) {
				String func = attr.getChild("hlScriptFunc").getValue("#text");
				if (func != null) {
					// The script file defaults to form.pendingAction and is replaced by the text
					// of an hlScriptFile child when that child exists.
					String activity = form.pendingAction;
					if (attr.getChild("hlScriptFile") != null) {
						activity = attr.getChild("hlScriptFile").getValue(
								"#text");
					}
					// Click handlers bind through the current fragment's data source, so a
					// fragment that is not a ContextProvider leaves the click unbound.
					if (form.getCurrentFragment() != null
							&& form.getCurrentFragment() instanceof ContextProvider) {
						((ContextProvider) form.getCurrentFragment())
								.getDataSource().bindEvent(this, "onClick",
										activity, func, form);
					}
				}
			}
		}

		attr = getAttribute("onUpdate");
		if (attr != null && "script".equals(attr.getValue("type"))) {
			if (attr.getChild("hlScriptFunc") != null) {
				String func = attr.getChild("hlScriptFunc").getValue("#text");
				if (func != null) {
					String activity = form.pendingAction;
					if (attr.getChild("hlScriptFile") != null) {
						activity = attr.getChild("hlScriptFile").getValue(
								"#text");
					}

					// Unlike onClick and onLongPress, onUpdate binds through this element's own
					// data source, so it does not depend on the fragment type.
					getDataSource().bindEvent(this, "onUpdate", activity, func,
							form);
				}
			}
		}
		// assign on long press listener
		attr = getAttribute("onLongPress");
		if (attr != null && "script".equals(attr.getValue("type"))) {
			if (attr.getChild("hlScriptFunc") != null) {
				String func = attr.getChild("hlScriptFunc").getValue("#text");
				if (func != null) {
					String activity = form.pendingAction;
					if (attr.getChild("hlScriptFile") != null) {
						activity = attr.getChild("hlScriptFile").getValue(
								"#text");
					}
					// Same rule as onClick: no ContextProvider fragment means no long-press
					// binding.
					if (form.getCurrentFragment() != null
							&& form.getCurrentFragment() instanceof ContextProvider) {
						((ContextProvider) form.getCurrentFragment())
								.getDataSource().bindEvent(this, "onLongPress",
										activity, func, form);
					}
				}
			}
		}
	}

	@Override
	public View buildRootView(View parent, LuaForm form) throws Exception {
		// The parent view itself becomes the row and is returned; no new view is created.
		ViewGroup.LayoutParams lp = parent.getLayoutParams();
		// Only null or LinearLayout params are converted. Any other params type skips everything
		// below, including storeView and the colours, and returns the parent unchanged.
		if (lp == null || lp instanceof LinearLayout.LayoutParams) {
			LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) lp;
			if (params != null) {
				// A list view needs AbsListView.LayoutParams on its rows. The existing width and
				// height carry over, so MATCH_PARENT by 48 px stays MATCH_PARENT by 48 px.
				parent.setLayoutParams(new AbsListView.LayoutParams(
						params.width, params.height));
			} else {
				parent.setLayoutParams(new AbsListView.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT,
						ViewGroup.LayoutParams.WRAP_CONTENT));
			}
			// listItem is set before storeView, so the form already points at this element while
			// the view is being stored.
			form.listItem = this;
			storeView(parent, form);
			IHLAttributes.IHLAttribute attr = getAttribute("backgroundColor");
			if (attr != null) {
				lua_setBackgroundColor(attr.getValue("#text"), form);
			}
			attr = getAttribute("highlightColor");
			if (attr != null) {
				lua_setHighlightColor(attr.getValue("#text"), form);
			}
			// Requires the parent to be a ViewGroup whose first child has LinearLayout params.
			// getDimension returns a float and the compound += truncates it, so 12.75 px adds 12
			// to each margin.
			if (form.isEnabled) {
				// add padding to the main container
				LinearLayout.LayoutParams mainLp = (LinearLayout.LayoutParams) ((ViewGroup) parent)
						.getChildAt(0).getLayoutParams();
				mainLp.leftMargin += parent.getContext().getResources()
						.getDimension(R.dimen.grid_horizontal_padding);
				mainLp.rightMargin += parent.getContext().getResources()
						.getDimension(R.dimen.grid_horizontal_padding);
				mainLp.topMargin += parent.getContext().getResources()
						.getDimension(R.dimen.grid_vertical_padding);
				mainLp.bottomMargin += parent.getContext().getResources()
						.getDimension(R.dimen.grid_vertical_padding);
			}
		}
		return parent;
	}

	public boolean lua_isEnabled(LuaForm form) {
		// The state lives in the fragment. A current fragment that is not an ImportTarget makes
		// the cast throw ClassCastException.
		return ((ImportTarget) form.getCurrentFragment()).isItemEnabled();
	}

	public boolean lua_isSelected(LuaForm form) {
		return ((ImportTarget) form.getCurrentFragment()).isItemSelected();
	}

	public void lua_setEnabled(boolean enabled, LuaForm form) {
		((ImportTarget) form.getCurrentFragment()).setItemEnabled(enabled);
	}

	public void lua_setSelected(boolean selected, LuaForm form)
			throws FileNotFoundException {
		((ImportTarget) form.getCurrentFragment()).setItemSelected(selected);
	}

	/**
	 * A missing attribute, or any text other than "false" in any case, leaves highlighting on.
	 */
	public boolean isHighlightedOnClick() {
		IHLAttributes.IHLAttribute highlight = getAttribute("isHighlightedOnClick");
		if (highlight != null) {
			if (highlight.getValue("#text").equalsIgnoreCase("false")) {
				return false;
			}
		}
		return true;
	}
}
