/*
 * A horizontal LinearLayout container. It uses a pressed-state background when an onClick
 * attribute is present and a plain view background otherwise.
 */
package com.zalvalix.fit.ui.elements;

import android.view.View;
import android.widget.LinearLayout;

import app.database.LuaForm;
import ui.drawable.PressedBackground;
import ui.drawable.ViewBackground;

public class HLHorizontalBox extends AbstractLayoutNoAutoFocusDescendants
{
    @Override
    public void setupView(View v, LuaForm ctx) throws Exception
    {
        super.setupView(v, ctx);

        LinearLayout layout = (LinearLayout)getView(ctx);
        layout.setOrientation(LinearLayout.HORIZONTAL);

        // Only whether the attribute exists matters here. Its value is not read in this method.
        IHLAttributes.IHLAttribute onClickTarget = getAttribute("onClick");

        if (onClickTarget != null)
        {
            backgroundHandler = new PressedBackground();
        }
        else
        {
            backgroundHandler = new ViewBackground();
        }
    }
}
