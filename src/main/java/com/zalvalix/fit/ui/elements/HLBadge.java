/*
 * Drives a badge text view from form attributes and from Lua. onNodeParsed finds the badge view
 * two levels above the container and registers it. createView stores that view with a
 * PressedBackground handler. setupView then builds a rounded background from the radius,
 * borderColor, highlightColor and backgroundColor attributes and applies the text. lua_setText
 * shows or hides the badge depending on its value, and prepareScript feeds it the resolved value
 * when the element has no script.
 */
package com.zalvalix.fit.ui.elements;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.zalvalix.fit.R;
import com.zalvalix.fit.ui.elements.IHLAttributes.IHLAttribute;

import app.config.ViewUtils;
import app.database.LuaForm;
import app.database.ScriptedElement;
import ui.drawable.PressedBackground;

import org.ixnefen.luajava.InvocationProxyRegistry;
import org.w3c.dom.Node;

public class HLBadge extends ScriptedElement
{

	static
	{
		InvocationProxyRegistry.registerInvocationProxy(new HLBadgeInvocationProxy(HLBadge.class));
	}

	@Override
	public void onNodeParsed(LuaForm sender, Node node, View container)
	{
		// The badge view lies outside the container that was passed in, so the search starts from
		// the container's grandparent.
		container = (View)container.getParent().getParent();

		View badge = container.findViewById(R.id.badge);
		registerView(badge, sender);
	}

	@Override
	public void createView(LuaForm luaForm)
	{
		backgroundHandler = new PressedBackground();
		storeView(getView(luaForm), luaForm);
	}

	@Override
	public void setupView(View container, LuaForm luaForm) throws Exception
	{
		TextView view = (TextView)getView(luaForm);

		IHLAttribute radiusHLAttribute = getAttribute("radius");
		IHLAttribute borderColorHLAttribute = getAttribute("borderColor");
		// A custom background is built only when radius or borderColor is present; otherwise the
		// view keeps its existing background.
		if ((radiusHLAttribute != null) || (borderColorHLAttribute != null)) {
			Resources resources = getContextFor(luaForm).getResources();
			GradientDrawable circular =
					(GradientDrawable)ResourcesCompat.getDrawable(resources, R.drawable.badge_bg,
							null);
			GradientDrawable circularPressed = null;
			int borderColor = 0;
			if (circular == null) {
				throw new Exception("Default background drawable for badge is not found.");
			}
			// mutate gives this drawable its own state, so color and stroke changes do not reach
			// other users of the same resource.
			circular = (GradientDrawable)circular.mutate();

			IHLAttribute highlightColorHLAttribute = getAttribute("highlightColor");
			if (highlightColorHLAttribute != null) {
				// A second, separate copy is made for the pressed state, so its color can differ
				// from the normal background.
				circularPressed =
						(GradientDrawable)ResourcesCompat.getDrawable(
								getContextFor(luaForm).getResources(), R.drawable.badge_bg, null);
				if (circularPressed == null) {
					throw new Exception("Default background drawable for badge is not found.");
				}
				circularPressed = (GradientDrawable)circularPressed.mutate();
				circularPressed.setColor(Color.parseColor(highlightColorHLAttribute
						.getValue("#text")));
				highlightColorHLAttribute.getValue("#text");
			}

			if (radiusHLAttribute != null) {
				// The radius must be a whole number; a value such as "4.5" makes parseInt throw
				// NumberFormatException.
				int roundSize = Integer.parseInt(radiusHLAttribute.getValue("#text"));
				float dps = ViewUtils.dimensionToPixels(roundSize, "dip", getContextFor(luaForm));
				if (borderColorHLAttribute != null) {
					borderColor = Color.parseColor(borderColorHLAttribute.getValue("#text"));
				}
				else {
					// A radius without a border color falls back to the orange resource color.
					borderColor = getContextFor(luaForm).getResources().getColor(R.color.orange);
				}
				circular.setCornerRadius(dps);
				if (circularPressed != null) {
					circularPressed.setCornerRadius(dps);
				}

				IHLAttribute backgroundColorHLAttribute = getAttribute("backgroundColor");
				// backgroundColor is read only inside the radius branch, so without a radius it is
				// not applied.
				if (backgroundColorHLAttribute != null) {
					circular.setColor(Color.parseColor(backgroundColorHLAttribute.getValue("#text")));
				}

				// Stroke width is the base dimension plus dps/52, truncated to an int; for dps 26
				// the extra is 0.5, so a base of 2.0 gives 2.5 and then 2.
				int borderWidth =
						(int)(getContextFor(luaForm).getResources().getDimension(
								R.dimen.badge_stroke_width)
								+ ((dps / 2.0f) / 26.f));
				circular.setStroke(borderWidth, borderColor);
				if (circularPressed != null) {
					circularPressed.setStroke(borderWidth, borderColor);
				}

				// TextView.setTextSize(float) uses sp, so a radius of 10 gives 11 sp text.
				view.setTextSize(roundSize + 1);
				// Horizontal padding is two thirds of the radius in pixels, so 30 px gives 20 px.
				// Both vertical sides reuse the current top padding.
				view.setPadding((int)(dps * 2 / 3), view.getPaddingTop(), (int)(dps * 2 / 3),
						view.getPaddingTop());
				View layoutWithImage =
						((ViewGroup)view.getParent()).findViewById(R.id.layout_with_image);
				// The sibling image layout gets three quarters of the radius on every side, so 40
				// px gives 30 px.
				int padding = (int)(dps * 3 / 4);
				layoutWithImage.setPadding(padding, padding, padding, padding);
			}
			else {
				// Without a radius, only the stroke changes, using the base width; corners and
				// fill stay as the resource defines them.
				if (borderColorHLAttribute != null) {
					circular.setStroke((int)getContextFor(luaForm).getResources().getDimension(
							R.dimen.badge_stroke_width),
							Color.parseColor(borderColorHLAttribute.getValue("#text")));
					if (circularPressed != null) {
						circularPressed.setStroke(
								(int)getContextFor(luaForm).getResources().getDimension(
										R.dimen.badge_stroke_width),
								Color.parseColor(borderColorHLAttribute.getValue("#text")));
					}
				}
			}

			if (circularPressed != null) {
				StateListDrawable drawable = new StateListDrawable();
				// The state list uses the first entry that matches, so pressed shows the highlight
				// copy, while focused and all other states show the normal one.
				drawable.setState(new int[] { android.R.attr.state_pressed,
						android.R.attr.state_focused });
				drawable.addState(new int[] { android.R.attr.state_pressed }, circularPressed);
				drawable.addState(new int[] { android.R.attr.state_focused }, circular);
				drawable.addState(new int[] {}, circular);
				view.setBackground(drawable);
			}
			else {
				view.setBackground(circular);
			}

		}

		IHLAttribute textHLAttribute = getAttribute("text");
		// The font color is applied only after a non-null text value, so a fontColor child on its
		// own is ignored.
		if (textHLAttribute != null) {
			IHLAttribute textAttribute = textHLAttribute.getChild("text");
			String value;
			if (textAttribute != null) {
				value = textAttribute.getValue("#text");
				if (value != null) {
					lua_setText(value, luaForm);
					IHLAttribute fontColorAttr = textHLAttribute.getChild("fontColor");
					if (fontColorAttr != null) {
						value = fontColorAttr.getValue("#text");
						if (value != null)
							((TextView)getView(luaForm)).setTextColor(Color.parseColor(value));
					}
				}
			}
		}
	}

	// an empty text or "0" hides the badge
	public void lua_setText(String rValue, LuaForm luaForm)
	{
		// "3" shows the badge; null, "" and "0" hide it. The text is set in every case, including
		// when the badge is hidden.
		if (rValue != null && !rValue.equals("") && !rValue.equals("0")) {
			getView(luaForm).setVisibility(View.VISIBLE);
		}
		else {
			getView(luaForm).setVisibility(View.GONE);
		}
		((TextView)getView(luaForm)).setText(rValue);
	}

	/**
	 * Ignores the value; the badge's pressed color comes only from the highlightColor attribute in
	 * setupView.
	 */
	@Override
	public void lua_setHighlightColor(String rValue, LuaForm luaForm)
	{
	}

	/**
	 * Ignores the value; the badge background is set only in setupView.
	 */
	@Override
	public void lua_setBackgroundColor(String value, LuaForm luaForm)
	{
	}

	@Override
	public void prepareScript(String script, LuaForm luaForm)
	{
		// Values are resolved here only when there is no script.
		if (script == null) {
			String rResolveValue = resolveValue(null, luaForm);

			// When a data_source attribute exists, even a null resolved value is passed on, which
			// hides the badge.
			if (rResolveValue != null || this.getAttribute("data_source") != null) {
				this.lua_setText(rResolveValue, luaForm);
			}
		}
	}

}
