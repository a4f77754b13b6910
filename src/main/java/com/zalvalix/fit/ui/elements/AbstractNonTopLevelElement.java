/*
 * Builds and configures the Android view behind one form element and exposes part of it to Lua.
 * initFromNode records the element under its name in form.elements, calls createView, then loads
 * and applies the base attributes; setupView later reads attributeMap to size the view, set
 * weights, gravity and margins, and bind script events. Views are stored in nativeView, or in
 * nativeViewsById keyed by form.anchorView's id, depending on the shared static
 * FormBuilder.inListItem flag and the form's anchor view. A top-level view shown on an attached or
 * visible form is wrapped in a new LinearLayout that becomes the anchor.
 */
package com.zalvalix.fit.ui.elements;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.collection.ArrayMap;

import com.zalvalix.fit.R;
import com.zalvalix.fit.util.uicontrols.SpecialRestoreEditText;

import app.config.AttributeParser;
import app.config.OnValueListener;
import app.config.ViewUtils;
import app.database.LuaForm;
import app.ui.FormBuilder;

import java.util.HashMap;

import org.ixnefen.luajava.InvocationProxyRegistry;
import org.w3c.dom.Node;

/**
 * Base for elements that own a view. The view is kept either as the single nativeView or, once an
 * anchor view or list item is involved, in nativeViewsById keyed by the anchor view's id.
 */
public abstract class AbstractNonTopLevelElement extends AbstractElement {
	/** if set it must be applied instead of setting visibility directly. */
	public OnValueListener visibilityHolder = null;
	/**
	 * Used only while nativeViewsById is null; getView returns it in that case.
	 */
	public View nativeView = null;
	/**
	 * Stays null until registerView runs with an anchor view or inside a list item; once created,
	 * getView reads only this map.
	 */
	public HashMap<Integer, View> nativeViewsById;
	/**
	 * Set from the node's "name" attribute in initFromNode and used as the tag of a wrapped
	 * top-level view.
	 */
	public String name = null;

	static {
		// Runs once when the class loads, so Lua calls to the lua_ methods dispatch through the
		// proxy's method map.
		InvocationProxyRegistry.registerInvocationProxy(new AbstractNonTopLevelElementInvocationProxy(AbstractNonTopLevelElement.class));
	}

	/**
	 * Called by initFromNode before attributes are loaded and applied.
	 */
	public abstract void createView(LuaForm form);

	@Override
	public void loadAttributes(Node node, AbstractNonTopLevelElement parent, LuaForm form)
			throws Exception {
		super.loadAttributes(node, parent, form);
		// Visibility and colors are applied right after the attributes are parsed.
		applyBaseAttributes(form);
	}

	@Override
	public void setupView(View parent, LuaForm form) throws Exception {
		// Existing params are reused, so they must be LinearLayout.LayoutParams or the cast
		// throws; otherwise wrap_content on both axes is the start.
		final LinearLayout.LayoutParams lparams;
		{
			LinearLayout.LayoutParams llp = (LinearLayout.LayoutParams) findView(form).getLayoutParams();
			if (llp == null) llp = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
			lparams = llp;
		}
		final HashMap<String, IHLAttributes.IHLAttribute> attributes = attributeMap;
		// With no attributeMap, all sizing and event binding is skipped, but lparams are still set
		// on the view below.
		if (attributes != null) {
			IHLAttributes.IHLAttribute attr = attributes.get("layout_width");
			if (attr != null) {
				// The text must be an integer, or Integer.parseInt throws NumberFormatException.
				final int size = (int) ViewUtils.dimensionToPixels(Integer.parseInt(attr.getValue("#text")), attr.getValue("units"), getContextFor(form));
				// Subtracted from the size: positive values shrink the view, negative ones grow
				// it. If the size converts to 100 px at density 2, a rounded button gets 100 - 12
				// = 88 px.
				int intentWidth = 0;
				IHLAttributes.IHLAttribute withRoundCornersAttribute = attributeMap.get("withRoundCorners");
				// Buttons count as rounded unless withRoundCorners is set to something other than
				// "true"; boxes count only when it is explicitly "true".
				if ((this instanceof HLButton || this instanceof HLImageButton)
						&& (withRoundCornersAttribute == null || withRoundCornersAttribute.getValue("#text").equalsIgnoreCase("true"))) {
					intentWidth = (int) ((float)6 * getContextFor(form).getResources().getDisplayMetrics().density);
				} else if ((this instanceof HLVerticalBox || this instanceof HLHorizontalBox)
						&& withRoundCornersAttribute != null && withRoundCornersAttribute.getValue("#text").equalsIgnoreCase("true")) {
					intentWidth = (int) ((float)6 * getContextFor(form).getResources().getDisplayMetrics().density);
				} else if (getView(form) instanceof SpecialRestoreEditText || this instanceof HLComboBox) {
					intentWidth = -(int) getContextFor(form).getResources().getDimension(R.dimen.material_edittext_additional_width);
				}
				lparams.width = size - intentWidth;
			}
			attr = attributes.get("layout_height");
			if (attr != null) {
				final int size = (int) ViewUtils.dimensionToPixels(Integer.parseInt(attr.getValue("#text")), attr.getValue("units"), getContextFor(form));
				int intentHeight = 0;
				IHLAttributes.IHLAttribute withRoundCornersAttribute = attributeMap.get("withRoundCorners");
				if ((this instanceof HLButton || this instanceof HLImageButton)
						&& (withRoundCornersAttribute == null || withRoundCornersAttribute.getValue("#text").equalsIgnoreCase("true"))) {
					intentHeight = (int) getContextFor(form).getResources().getDimension(R.dimen.material_rounded_additional_height);
				} else if ((this instanceof HLVerticalBox || this instanceof HLHorizontalBox)
						&& withRoundCornersAttribute != null && withRoundCornersAttribute.getValue("#text").equalsIgnoreCase("true")) {
					intentHeight = (int) getContextFor(form).getResources().getDimension(R.dimen.material_rounded_additional_height);
				} else if (this instanceof AbstractTextField && !(this instanceof HLLabel) && !(this instanceof HLButton) && !(this instanceof HLComboBox)) {
					intentHeight = -(int) getContextFor(form).getResources().getDimension(R.dimen.material_edittext_additional_height);
				} else if (this instanceof HLComboBox && getAttribute("simple_view") != null && "true".equalsIgnoreCase(getAttribute("simple_view").getValue("#text"))) {
					intentHeight = -(int) getContextFor(form).getResources().getDimension(R.dimen.material_spinner_additional_height);
				}
				lparams.height = size - intentHeight;
			}

			if (this instanceof HLVerticalBox || this instanceof HLHorizontalBox) {
				IHLAttributes.IHLAttribute withRoundCornersAttribute = attributeMap.get("withRoundCorners");
				if (withRoundCornersAttribute != null && withRoundCornersAttribute.getValue("#text").equalsIgnoreCase("true")) {
					// This margin is later added to by layout_marginBottom and layout_margin,
					// since those add to the current value.
					lparams.bottomMargin = (int) getContextFor(form).getResources().getDimension(R.dimen.material_rounded_bottom_margin);
				}
			}

			attr = attributes.get("width_weight");
			if (attr != null) {
				// The returned view is stored before the later findView calls. If both weights are
				// set, the vertical call starts from the view the horizontal call returned.
				final View target = AttributeParser.applyWeight(findView(form), Integer.parseInt(attr.getValue("#text")), LinearLayout.HORIZONTAL, lparams,
						getContextFor(form), parent);
				storeView(target, form);
			}
			attr = attributes.get("height_weight");
			if (attr != null) {
				final View target = AttributeParser.applyWeight(findView(form), Integer.parseInt(attr.getValue("#text")), LinearLayout.VERTICAL, lparams,
						getContextFor(form), parent);
				storeView(target, form);
			}

			attr = attributes.get("align");
			if (attr != null) {
				lparams.gravity = ViewUtils.parseGravity(attr.getValue("#text"));
			}

			// Each side margin adds to the current value. Later, layout_margin adds on top:
			// marginLeft 4 px plus layout_margin 8 px gives a left margin of 12 px.
			attr = attributes.get("layout_marginLeft");
			if (attr != null) lparams.leftMargin = (int) (ViewUtils.dimensionToPixels(Integer.parseInt(attr.getValue("#text")),
					attr.getValue("units"), getContextFor(form)) + lparams.leftMargin);

			attr = attributes.get("layout_marginTop");
			if (attr != null) lparams.topMargin = (int) (ViewUtils.dimensionToPixels(Integer.parseInt(attr.getValue("#text")),
					attr.getValue("units"), getContextFor(form)) + lparams.topMargin);

			attr = attributes.get("layout_marginRight");
			if (attr != null) lparams.rightMargin = (int) (ViewUtils.dimensionToPixels(Integer.parseInt(attr.getValue("#text")),
					attr.getValue("units"), getContextFor(form)) + lparams.rightMargin);

			attr = attributes.get("layout_marginBottom");
			if (attr != null) lparams.bottomMargin = (int) (ViewUtils.dimensionToPixels(Integer.parseInt(attr.getValue("#text")),
					attr.getValue("units"), getContextFor(form)) + lparams.bottomMargin);

			attr = attributes.get("layout_margin");
			if (attr != null) {
				int margin = (int)ViewUtils.dimensionToPixels(Integer.parseInt(attr.getValue("#text")),
						attr.getValue("units"), getContextFor(form));
				lparams.setMargins(margin + lparams.leftMargin, margin + lparams.topMargin,
						margin + lparams.rightMargin, margin + lparams.bottomMargin);
			}

			attr = getAttribute("onClick");
			// A handler is registered only for type "script" with an hlScriptFunc child. Without
			// hlScriptFile, form.pendingAction is used.
			if ((attr != null) && ("script".equals(attr.getValue("type")))
					&& (attr.getChild("hlScriptFunc") != null)) {
				final String func = attr.getChild("hlScriptFunc").getValue("#text");
				if (func != null) {
					final String file = (attr.getChild("hlScriptFile") != null) ? attr
							.getChild("hlScriptFile").getValue("#text") : form.pendingAction;
					getDataSource().bindEvent(this, "onClick", file, func, form);
				}
			}

			// Bound under the same rules as onClick, including the form.pendingAction fallback.
			attr = getAttribute("onChange");
			if ((attr != null) && ("script".equals(attr.getValue("type")))
					&& (attr.getChild("hlScriptFunc") != null)) {
				final String func = attr.getChild("hlScriptFunc").getValue("#text");
				if (func != null) {
					final String file = (attr.getChild("hlScriptFile") != null) ? attr
							.getChild("hlScriptFile").getValue("#text") : form.pendingAction;
					getDataSource().bindEvent(this, "onChange", file, func, form);
				}
			}

			attr = getAttribute("onValidate");
			if ((attr != null) && ("script".equals(attr.getValue("type")))
					&& (attr.getChild("hlScriptFunc") != null)) {
				final String func = attr.getChild("hlScriptFunc").getValue("#text");
				if (func != null) {
					final String file = (attr.getChild("hlScriptFile") != null) ? attr
							.getChild("hlScriptFile").getValue("#text") : form.pendingAction;
					getDataSource().bindEvent(this, "onValidate", file, func, form);
				}
			}
		}
		// Set whether or not any attributes were present.
		findView(form).setLayoutParams(lparams);
		// Wrapping only happens for an element without a parent on a form that is attached or
		// visible.
		if ((parent == null) && (form.isAttached || form.isVisible)) {
			// need to be embedded into LinearLayout by ourself (top-level element)
			final View v = findView(form);
			final LinearLayout wrapLayout = new LinearLayout(getContextFor(form));
			// A fresh id is needed because registerView keys nativeViewsById by the anchor view's id.
			wrapLayout.setId(ViewUtils.nextViewId());
			// The inner view fills its wrapper.
			v.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
					ViewGroup.LayoutParams.MATCH_PARENT));
			wrapLayout.addView(v);
			v.setTag(name);
			// Read before setAnchorView, because getView looks up by the current anchor id.
			// The inner view is then registered again under the wrapper's id.
			View prevView = getView(form);
			form.setAnchorView(wrapLayout);
			storeView(wrapLayout, form);
			registerView(prevView, form);
		}
	}

	/** Returns class name of this instance. */
	public String lua_getClassName() {
		// The runtime subclass's simple name, for example "HLButton".
		return this.getClass().getSimpleName();
	}

	/** Returns visibility of the element. */
	public String lua_getVisibility(final LuaForm form) {
		// Reads from findView, so unlike lua_setEnabled there is no null check.
		return ViewUtils.visibilityToString(findView(form).getVisibility());
	}

	/** Sets un/enabled flag for this element. */
	public void lua_setEnabled(final boolean enabled, final LuaForm form) {
		// A missing view for the current anchor is silently ignored.
		View v = getView(form);
		if(v != null) {
			v.setEnabled(enabled);
		}
	}

	public void lua_setVisibility(final String visibility, final boolean immediate, final LuaForm form) throws Exception {
		// Immediate changes go through applyVisibility. Otherwise visibilityHolder, if set, takes
		// precedence over setting the view directly.
		if (immediate) {
			applyVisibility(visibility, form);
		} else {
			if (visibilityHolder != null) {
				visibilityHolder.onValue(visibility);
			} else {
				findView(form).setVisibility(ViewUtils.parseVisibility(visibility));
			}
		}
	}

	public View getView(final LuaForm form) {
		// With a map, the lookup uses the current form.anchorView id, so it returns null when
		// nothing is registered under that id. It needs a non-null anchorView.
		if(hasViewMap()) {
			return nativeViewsById.get(form.anchorView.getId());
		} else {
			return nativeView;
		}
	}

	public void initFromNode(final Node node, final LuaForm form, final AbstractNonTopLevelElement parent) throws Exception {
		// Runs before name is read, with the parent's view for the current anchor, or null for a
		// root element.
		onNodeParsed(form, node, parent == null ? null : parent.getView(form));
		// Throws NullPointerException if the node has no "name" attribute.
		name = node.getAttributes().getNamedItem("name").getNodeValue();
		if (form.elements == null) {
			form.elements = new ArrayMap<>();
		}
		// A repeated name replaces the earlier element in form.elements.
		form.elements.put(name, this);

		createView(form);
		// Calls the base loadAttributes directly, so any subclass override of loadAttributes is
		// bypassed here.
		super.loadAttributes(node, parent, form);
		applyBaseAttributes(form);
	}

	public final boolean hasViewMap() {
		return nativeViewsById != null;
	}

	public final void applyBaseAttributes(LuaForm form) throws Exception {
		// visibility
		IHLAttributes.IHLAttribute attr = getAttribute("visibility");
		if (attr != null) {
			// Non-immediate, so a visibilityHolder set before this point receives the value.
			lua_setVisibility(attr.getValue("#text"), false, form);
		}

		attr = getAttribute("backgroundColor");
		if (attr != null) {
			lua_setBackgroundColor(attr.getValue("#text"), form);
		}

		attr = getAttribute("highlightColor");
		if (attr != null) {
			lua_setHighlightColor(attr.getValue("#text"), form);
		}
	}

	/** Stores the view as the single root view, or per anchor view id when an anchor view or list item is involved. */
	public final void registerView(final View view, final LuaForm form) {
		// A single view is kept only when there is no anchor view and no list item is being built.
		if (form.anchorView == null && !FormBuilder.inListItem) {
			nativeView = view;
		} else {
			if (!hasViewMap()) {
				nativeViewsById = new HashMap<>();
			}
			// The list-item flag is consumed here. The view becomes the anchor, so it is keyed by
			// its own id, and later registrations use it as the anchor.
			if (FormBuilder.inListItem) {
				FormBuilder.inListItem = false;
				form.setAnchorView(view);
			}
			nativeViewsById.put(form.anchorView.getId(), view);
		}
	}

	/**
	 * Empty default hook for subclasses.
	 */
	public void onInit(LuaForm form) {}
}
