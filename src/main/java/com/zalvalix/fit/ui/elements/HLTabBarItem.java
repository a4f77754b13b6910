package com.zalvalix.fit.ui.elements;

import android.view.View;

import app.database.LuaForm;

/**
 * Top-level element of a tab bar document. The tabs themselves are added from Lua
 * (TabPaneLauncher.addForm), so this element only keeps its attributes and, like HLFormContent,
 * stores and returns the view it is given.
 */
public class HLTabBarItem extends AbstractTopLevelElement
{

    @Override
    public void setupView(View v, LuaForm ctx)
    {
    }

    @Override
    public View buildRootView(View viewObject, LuaForm ctx)
    {
        storeView(viewObject, ctx);
        return viewObject;
    }
}
