/*
 * Builds the toolbar shown at the top of a form and lets Lua change it. Loading the class
 * registers its invocation proxy through the static block. setupView inflates the toolbar and its
 * menu, stores it for the form, then picks a logo, drawer icon or back button and applies the
 * backgroundColor, text and visibility attributes. buildRootView records this bar on the form and
 * returns the stored toolbar. The Lua setters and the visibility methods fetch that same view
 * through findView.
 */
package com.zalvalix.fit.ui.elements;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.Toolbar;

import com.zalvalix.fit.R;
import com.zalvalix.fit.ui.elements.IHLAttributes.IHLAttribute;

import app.config.Localizer;
import app.config.ViewUtils;
import app.database.LuaForm;
import ui.drawable.ViewBackground;

import org.ixnefen.luajava.InvocationProxyRegistry;

public class HLActionBar extends AbstractTopLevelElement
{
	static
	{
		InvocationProxyRegistry.registerInvocationProxy(new HLActionBarInvocationProxy(
				HLActionBar.class));
	}

	public final void offsetTopMargin(View view)
	{
		if (view != null) {
			// The cast assumes the view sits in a RelativeLayout; any other parent's layout params
			// would fail here.
			RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)view.getLayoutParams();
			float offset = ViewUtils.dimensionToPixels(45, "dip", view.getContext());
			// The top margin is reduced by the 45-dip offset with no clamp, so a margin of 90 px
			// with a 90 px offset becomes 0, and a smaller margin goes negative.
			params.setMargins(params.leftMargin, (int)(params.topMargin - offset), params.rightMargin,
					params.bottomMargin);
			view.setLayoutParams(params);
		}
	}

	@Override
	public View buildRootView(View container, LuaForm luaForm)
	{
		// Setting luaForm.actionBar lets code that holds only the form reach this bar.
		luaForm.actionBar = this;
		return findView(luaForm);
	}

	@Override
	public void setupView(View container, final LuaForm luaForm)
	{
		backgroundHandler = new ViewBackground();

		LayoutInflater inflater = LayoutInflater.from(luaForm.activity);
		// Inflated with a null parent, so the layout_ attributes of the XML root are not applied
		// until the toolbar is attached.
		Toolbar toolbar = (Toolbar)inflater.inflate(R.layout.action_bar_toolbar, null);
		toolbar.inflateMenu(R.menu.action_bar_menu);

		storeView(toolbar, luaForm);

		// Reads back the toolbar just stored, so every later step and every Lua setter works on
		// the same instance.
		Toolbar toolbarResult = (Toolbar)findView(luaForm);
		// Three cases: the navigation drawer form gets the logo; a form with isClosing set gets
		// the drawer icon when the activity has a drawer; any other form gets the logo or a back
		// arrow, as the home check below decides.
		if (luaForm instanceof HLNavigationDrawer)
		{
			toolbarResult.setLogo(R.drawable.ic_hlag);
		}
		else {
			if (luaForm.isClosing && luaForm.activity.navigationDrawer != null) {
				toolbarResult.setNavigationIcon(R.drawable.ic_navigation_drawer);
				toolbarResult.setNavigationOnClickListener(new OnClickListener()
				{
					@Override
					public void onClick(View v)
					{
						// Opens the drawer from the left edge of the activity's drawer layout.
						luaForm.activity.drawerLayout.openDrawer(Gravity.LEFT);
					}
				});
			}
			else { // the home screen shows the logo, any other screen a back button
				final Context mainContext = getContextFor(luaForm);
				String xmlName = luaForm.lua_getXmlName();
				final SharedPreferences preferences = mainContext.getSharedPreferences(
						"Home screen preferences", Context.MODE_PRIVATE);
				// Reads the saved home xml name, falling back to the default argument when none
				// has been stored.
				final String initialXmlFileName = preferences.getString("Home xml file", "");

				// Calling equals on the stored name keeps a null xml name from throwing; it simply
				// takes the back-arrow branch.
				if (initialXmlFileName.equals(xmlName)) {
					toolbarResult.setLogo(R.drawable.ic_hlag);
				}
				else {
					toolbarResult.setNavigationIcon(R.drawable.ic_ab_back);
					toolbarResult.setNavigationOnClickListener(new OnClickListener()
					{
						// Back delegates to the activity's own back handling, so the context for
						// the form must be an Activity.
						@Override
						public void onClick(View v)
						{
							((Activity)getContextFor(luaForm)).onBackPressed();
						}
					});
				}
			}

		}

		IHLAttribute backgroundColor = getAttribute("backgroundColor");
		if (backgroundColor != null) {
			// Color.parseColor throws IllegalArgumentException for a value it cannot parse, so a
			// malformed attribute stops the setup here.
			toolbarResult.setBackgroundColor(Color.parseColor(backgroundColor.getValue("#text")));
		}

		IHLAttribute textHLAttribute = getAttribute("text");
		if (textHLAttribute != null) {
			IHLAttribute textAttribute = textHLAttribute.getChild("text");
			if (textAttribute != null) {
				final String actionBarName = textAttribute.getValue("#text");
				if (actionBarName != null) {
					// The title is looked up through Localizer before it is set, so the attribute
					// holds a key rather than the display text.
					lua_setText(Localizer.resolveKey(actionBarName), luaForm);
				}
			}
			IHLAttribute fontColorAttr = textHLAttribute.getChild("fontColor");
			if (fontColorAttr != null) {
				lua_setFontColor(fontColorAttr.getValue("#text"), luaForm);
			}
		}
		IHLAttribute visibilityAttribute = getAttribute("visibility");
		if (visibilityAttribute != null) {
			String visibilityValue = visibilityAttribute.getValue("#text");
			// Only "GONE" in any letter case hides the bar; any other value, such as "invisible",
			// leaves it visible.
			findView(luaForm).setVisibility(
					(visibilityValue.toUpperCase().equals("GONE")) ? View.GONE : View.VISIBLE);

			// Whenever a visibility attribute exists, whatever its value, the main screen and the
			// progress bar are moved up by the same offset.
			View mainScreen = ((Activity)getContextFor(luaForm)).findViewById(R.id.mainScreen);
			offsetTopMargin(mainScreen);

			View progressBar = ((Activity)getContextFor(luaForm)).findViewById(R.id.progressBar);
			offsetTopMargin(progressBar);

		}
	}

	public String lua_getVisibility(LuaForm luaForm)
	{
		// The view's int visibility is turned back into a string for Lua.
		return ViewUtils.visibilityToString(findView(luaForm).getVisibility());
	}

	@Override
	public void lua_setBackgroundColor(String value, LuaForm luaForm)
	{
		// Uses the background handler assigned in setupView, so that method must have run for this
		// bar first.
		backgroundHandler.applyColors(value, findView(luaForm), false, null);
	}

	public void lua_setFontColor(String value, LuaForm luaForm)
	{
		// A null color leaves the title color unchanged.
		if (value != null) {
			((Toolbar)findView(luaForm)).setTitleTextColor(Color.parseColor(value));
		}
	}

	/**
	 * Accepted from Lua but has no effect on the toolbar.
	 */
	public void lua_setFontSize(String value, LuaForm luaForm)
	{
	}

	/**
	 * Accepted from Lua but has no effect on the toolbar.
	 */
	public void lua_setFontStyle(String value, LuaForm luaForm)
	{
	}

	public void lua_setText(String value, LuaForm luaForm)
	{
		((Toolbar)findView(luaForm)).setTitle(value);
	}

	public void lua_setVisibility(String value, boolean animated, LuaForm luaForm) throws Exception
	{
		// The animated path accepts only visible or gone, while the direct path treats every value
		// except GONE as visible.
		if (animated) {
			applyVisibility(value, luaForm);
		}
		else {
			findView(luaForm).setVisibility(
					(value.toUpperCase().equals("GONE")) ? View.GONE : View.VISIBLE);
		}
	}

	@Override
	public void applyVisibility(String value, LuaForm form) throws Exception
	{
		int visibilityCode = ViewUtils.parseVisibility(value);
		if (visibilityCode != View.VISIBLE) {
			// Any parsed code other than VISIBLE or GONE is rejected with an exception instead of
			// being applied.
			if (visibilityCode != View.GONE) {
				throw new Exception("Not supported visibility type - " + value);
			}
			// Hides only a bar that is currently visible, so repeated hide calls do not restart
			// the animation.
			if (findView(form).getVisibility() == View.VISIBLE) {
				hideWithAnimation(findView(form), form);
			}
		}
		else if (findView(form).getVisibility() == View.GONE) {
			final View view = findView(form);
			// Re-showing starts the bar at zero height, then lets it grow on the next pass of the
			// message loop.
			view.getLayoutParams().height = 0;
			view.setVisibility(View.VISIBLE);
			view.post(new Runnable()
			{
				@Override
				public void run()
				{
					// let the view grow back to the height of its content
					view.getLayoutParams().height = ViewGroup.LayoutParams.WRAP_CONTENT;
					// The layout params were changed in place, so a new layout pass must be
					// requested for the new height to take effect.
					view.requestLayout();
				}
			});
		}
	}

}
