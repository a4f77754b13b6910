/*
 * A LuaForm whose script methods open and close the activity's left drawer. The hlForm node is not
 * used. Its static block registers the proxy when the class loads.
 */
package com.zalvalix.fit.ui.elements;

import android.view.Gravity;

import com.zalvalix.fit.ui.MainParsingActivity;

import app.database.LuaForm;

import org.ixnefen.luajava.InvocationProxyRegistry;
import org.w3c.dom.Node;

public class HLNavigationDrawer extends LuaForm {
	public HLNavigationDrawer(MainParsingActivity activity, Node hlForm) {
		super(activity, true, null);
	}

	static {
		InvocationProxyRegistry
				.registerInvocationProxy(new HLNavigationDrawerInvocationProxy(
						HLNavigationDrawer.class));
	}

	public void lua_close() {
		MainParsingActivity main = activity;
		// Touch interception is turned back on only when the drawer is actually open.
		if (main.isDrawerOpen()) {
			main.setTouchInterceptEnabled(true);
			main.drawerLayout.closeDrawer(Gravity.LEFT);
		}
	}

	public void lua_open() {
		activity.drawerLayout.openDrawer(Gravity.LEFT);
	}
}
