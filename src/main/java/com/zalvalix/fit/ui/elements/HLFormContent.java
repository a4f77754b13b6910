/*
 * A top-level element that stores the given view as its root unchanged, with no wrapping or setup.
 */
package com.zalvalix.fit.ui.elements;

import android.view.View;

import app.database.LuaForm;

public class HLFormContent extends AbstractTopLevelElement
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
