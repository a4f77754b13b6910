/*
 * Thin separator element. createView sets a ViewBackground handler and registers a plain
 * LinearLayout. setupView colours it with skip_default and fixes one of its dimensions.
 */
package com.zalvalix.fit.ui.elements;

import android.view.View;
import android.widget.LinearLayout;

import com.zalvalix.fit.R;

import ui.drawable.ViewBackground;
import app.database.LuaForm;

public class HLSmallSkip extends AbstractLayout {

    @Override
    public void setupView(View view, LuaForm form) throws Exception {
        super.setupView(view, form);
        LinearLayout layout = (LinearLayout) getView(form);
        layout.setBackgroundColor(form.activity.getResources().getColor(R.color.skip_default));
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) layout.getLayoutParams();
        // A one-pixel separator line
        IHLAttribute horizontal = getAttribute("horizontal");
        if (horizontal != null && horizontal.getValue("#text").equals("true")) {
            params.height = 1;
        } else {
            params.width = 1;
        }
        layout.setLayoutParams(params);
    }

    @Override
    public void createView(LuaForm form) {
        // Set before the view is registered, ahead of the superclass creation.
        backgroundHandler = new ViewBackground();
        registerView(new LinearLayout(form.activity), form);
        super.createView(form);
    }
}
