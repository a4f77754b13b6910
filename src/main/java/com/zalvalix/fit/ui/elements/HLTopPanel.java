/*
 * Wraps a form's top panel view in a LinearLayout and records itself as the form's topPanel.
 * Scripts can read or change the panel's visibility, optionally with animation.
 */
package com.zalvalix.fit.ui.elements;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import app.config.ViewUtils;
import app.database.LuaForm;
import app.listeners.TopPanelCallback;

import org.ixnefen.luajava.InvocationProxyRegistry;

public class HLTopPanel extends AbstractTopLevelElement {

    public static final int DEFAULT_VALUE = 0;

    static {
        InvocationProxyRegistry.registerInvocationProxy(new HLTopPanelInvocationProxy(HLTopPanel.class));
    }

    public HLTopPanel() {
    }

    /**
     * Left empty, so none of the base class view setup runs for this element.
     */
    @Override
    public void setupView(View theView, LuaForm form) {
    }

    @Override
    public View buildRootView(View theView, LuaForm form) {
        LinearLayout l = new LinearLayout(getContextFor(form));
        l.setLayoutParams(new LinearLayout.LayoutParams(theView.getLayoutParams().width, ViewGroup.LayoutParams.WRAP_CONTENT, 0.0F));
        l.addView(theView);
        // The tag moves from the inner view to the wrapper, so lookups by tag, such as
        // lua_getControl below, reach the wrapper. The tag must be a String.
        l.setTag(theView.getTag());
        theView.setTag(null);
        form.topPanel = this;
        storeView(l, form);

        // Visibility changes for this control go through a TopPanelCallback bound to the wrapper
        // rather than the inner view.
        form.lua_getControl((String) l.getTag()).visibilityHolder = new TopPanelCallback(l);

        //Check if initially set as invisible
        IHLAttributes.IHLAttribute visibility = getAttribute("visibility");
        if (visibility != null) {
            String value = visibility.getValue("#text");
            findView(form).setVisibility(ViewUtils.parseVisibility(value));
        }

        return l;
    }

    public void lua_setVisibility(String state, boolean animated, LuaForm form) throws Exception {
        // When animated is true, the change goes through applyVisibility; otherwise the state
        // string is parsed and applied at once.
        if (animated) {
            applyVisibility(state, form);
        } else {
            findView(form).setVisibility(ViewUtils.parseVisibility(state));
        }
    }

    public String lua_getVisibility(LuaForm form) {
        return ViewUtils.visibilityToString(findView(form).getVisibility());
    }
}
