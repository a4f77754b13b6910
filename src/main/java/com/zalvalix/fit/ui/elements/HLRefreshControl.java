/*
 * Wraps the pull-to-refresh layout already present in the current fragment's view rather than
 * creating one. setupView finds and stores that layout, applies the colour attributes and binds
 * the onPullDown script. buildRootView records the element on the form as its refresh control.
 * Scripts stop the spinner with lua_hide and change colours with the setters.
 */
package com.zalvalix.fit.ui.elements;

import android.graphics.Color;
import android.view.View;

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.zalvalix.fit.R;

import app.database.LuaForm;

import org.ixnefen.luajava.InvocationProxyRegistry;

public class HLRefreshControl extends AbstractTopLevelElement {

    static {
        InvocationProxyRegistry.registerInvocationProxy(new HLRefreshControlInvocationProxy(HLRefreshControl.class));
    }

    @Override
    public void setupView(View view, LuaForm form) {
        // Expects the fragment layout to contain swipeRefreshLayout, and stores it so that later
        // findView calls return it.
        SwipeRefreshLayout refresh = (SwipeRefreshLayout) form.getCurrentFragment().getView().findViewById(R.id.swipeRefreshLayout);
        storeView(refresh, form);
        refresh.setEnabled(true);
        IHLAttribute color = getAttribute("color");
        if (color != null) {
            lua_setColor(color.getValue("#text"), form);
        }
        IHLAttribute backgroundColor = getAttribute("backgroundColor");
        if (backgroundColor != null) {
            lua_setBackgroundColor(backgroundColor.getValue("#text"), form);
        }
        IHLAttribute pullDown = getAttribute("onPullDown");
        // The binding is made only for a script-typed event that names a function.
        if (pullDown != null && "script".equals(pullDown.getValue("type")) && pullDown.getChild("hlScriptFunc") != null) {
            String scriptFunction = pullDown.getChild("hlScriptFunc").getValue("#text");
            if (scriptFunction != null) {
                // Without an hlScriptFile child, the form's pendingAction is used as the script
                // file.
                String scriptFile = pullDown.getChild("hlScriptFile") != null ? pullDown.getChild("hlScriptFile").getValue("#text") : form.pendingAction;
                getDataSource().bindEvent(this, "onPullDown", scriptFile, scriptFunction, form);
            }
        }
    }

    // Registers this control as the form's refresh control and returns its existing view
    @Override
    public View buildRootView(View parentView, LuaForm form) {
        form.refreshControl = this;
        return findView(form);
    }

    public void lua_hide(LuaForm form) {
        // Skips the call when the form has no activity or no view is stored.
        if (form.activity != null && findView(form) != null) {
            ((SwipeRefreshLayout) findView(form)).setRefreshing(false);
        }
    }

    @Override
    public void lua_setBackgroundColor(String title, LuaForm form) {
        if (title != null) {
            // Color.parseColor throws IllegalArgumentException for an unknown colour string; a
            // null title is ignored.
            int color = Color.parseColor(title);
            SwipeRefreshLayout refresh = (SwipeRefreshLayout) findView(form);
            refresh.setProgressBackgroundColorSchemeColor(color);
        }
    }

    public void lua_setColor(String title, LuaForm form) {
        if (title != null) {
            int color = Color.parseColor(title);
            SwipeRefreshLayout refresh = (SwipeRefreshLayout) findView(form);
            refresh.setColorSchemeColors(color);
        }
    }
}
