/*
 * Wraps the view shown when a list is empty in a LinearLayout carrying AbsListView layout
 * parameters, so it can sit inside a list. It also records itself on the form as emptyListContent.
 */
package com.zalvalix.fit.ui.elements;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import app.database.LuaForm;

public class HLEmptyListContent extends AbstractTopLevelElement
{
    @Override
    public void setupView(View v, LuaForm ctx)
    {
    }

    @Override
    public View buildRootView(View viewObject, LuaForm ctx)
    {
        LinearLayout view = new LinearLayout(getContextFor(ctx));
        // The cast expects the child's existing params to be LinearLayout.LayoutParams; params of
        // another class throw ClassCastException. Only width and height are copied. Null params
        // fall back to full width and content height.
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)viewObject.getLayoutParams();
        if (layoutParams != null)
        {
            view.setLayoutParams(new AbsListView.LayoutParams(layoutParams.width, layoutParams.height));
        }
        else
        {
            view.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        }
        view.addView(viewObject);
        ctx.emptyListContent = this;

        storeView(view, ctx);
        return view;
    }
}
