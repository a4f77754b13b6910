/*
 * Extends the image element so that it can stand either for an inflated button view or, when built
 * with a menu item id, for an item in the toolbar with id my_toolbar. Every override branches on
 * menuItemId being -1. In the toolbar case, view lookup, visibility and icon go through the
 * toolbar and its Menu, and no view is created. Click and update scripts are bound from attributes
 * in that case. In the plain case, the inherited image handling runs, and setupView adds extra top
 * and bottom margins.
 */
package com.zalvalix.fit.ui.elements;

import android.app.Activity;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.LinearLayout;

import androidx.appcompat.widget.Toolbar;

import com.zalvalix.fit.R;

import app.config.ViewUtils;
import ui.drawable.PressedBackground;
import app.database.LuaForm;

import java.io.FileNotFoundException;

public class HLImageButton extends HLImage {

    /**
     * -1 marks an ordinary button; any other value is looked up as a view id and menu item id in
     * the toolbar.
     */
    public int menuItemId = -1;

    public HLImageButton() {
    }

    public HLImageButton(int menuItemId) {
        super();
        this.menuItemId = menuItemId;
    }

    @Override
    public View findView(LuaForm form) {
        // A menu item is only found when the form has an action bar and the toolbar exists;
        // otherwise null is returned.
        if (menuItemId != -1) {
            if (form.lua_getActionBar() != null) {
                View toolbar = form.activity.findViewById(R.id.my_toolbar);
                if (toolbar != null) {
                    return toolbar.findViewById(menuItemId);
                }
            }
            return null;
        } else {
            return super.findView(form);
        }
    }

    @Override
    public void setupView(View view, LuaForm form) throws Exception {

        if (menuItemId != -1) {
            // A script is bound only when the attribute's type is "script" and it has an
            // hlScriptFunc child with text. When hlScriptFile is missing, the form's pendingAction
            // is used as the script file.
            IHLAttributes.IHLAttribute attribute = getAttribute("onClick");
            if (attribute != null && "script".equals(attribute.getValue("type"))) {
                if (attribute.getChild("hlScriptFunc") != null) {
                    String function = attribute.getChild("hlScriptFunc").getValue("#text");
                    if (function != null) {
                        String hlScriptFile;
                        if (attribute.getChild("hlScriptFile") != null) {
                            hlScriptFile = attribute.getChild("hlScriptFile").getValue("#text");
                        } else {
                            hlScriptFile = form.pendingAction;
                        }
                        getDataSource().bindEvent(this, "onClick", hlScriptFile, function, form);
                    }
                }
            }

            // onUpdate follows the same rules as onClick above.
            attribute = getAttribute("onUpdate");
            if (attribute != null && "script".equals(attribute.getValue("type"))) {
                if (attribute.getChild("hlScriptFunc") != null) {
                    String function = attribute.getChild("hlScriptFunc").getValue("#text");
                    if (function != null) {
                        String hlScriptFile;
                        if (attribute.getChild("hlScriptFile") != null) {
                            hlScriptFile = attribute.getChild("hlScriptFile").getValue("#text");
                        } else {
                            hlScriptFile = form.pendingAction;
                        }
                        getDataSource().bindEvent(this, "onUpdate", hlScriptFile, function, form);
                    }
                }
            }
        } else {
            // Plain buttons get their background before the inherited setup loads the image.
            findView(form).setBackgroundColor(getContextFor(form).getResources().getColor(android.R.color.transparent));
            findView(form).setBackgroundResource(R.drawable.background);
            super.setupView(view, form);
            IHLAttributes.IHLAttribute attribute = getAttribute("withRoundCorners");
            // Default imagebuttons will have rounded corners
            if (attribute == null || attribute.getValue("#text").equalsIgnoreCase("true")) {
                // The cast needs LinearLayout layout params on the view. The default margins are
                // added to the existing ones, so running this setup twice would add them twice.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) getView(form)
                        .getLayoutParams();
                IHLAttributes.IHLAttribute alignAttr = getAttribute("align");
                // Vertically centered imagebuttons get the default margin on top and bottom
                if (alignAttr != null && ViewUtils.parseGravity((alignAttr).getValue("#text")) == Gravity.CENTER_VERTICAL) {
                    layoutParams.setMargins(layoutParams.leftMargin,
                            layoutParams.topMargin + (int) getContextFor(form).getResources().getDimension(R.dimen.button_default_margin),
                            layoutParams.rightMargin,
                            layoutParams.bottomMargin + (int) getContextFor(form).getResources().getDimension(R.dimen.button_default_margin));
                } else {
                    // Any alignment other than vertical centre adds the separate button_top_margin
                    // and button_bottom_margin dimensions.
                    layoutParams.setMargins(layoutParams.leftMargin,
                            layoutParams.topMargin + (int) getContextFor(form).getResources().getDimension(R.dimen.button_top_margin),
                            layoutParams.rightMargin,
                            layoutParams.bottomMargin + (int) getContextFor(form).getResources().getDimension(R.dimen.button_bottom_margin));
                }
                getView(form).setLayoutParams(layoutParams);
            }
        }
    }

    @Override
    public void createView(LuaForm form) {
        backgroundHandler = new PressedBackground();
        // Menu item buttons build no view of their own; getView and findView fetch it from the
        // toolbar.
        if (menuItemId == -1) {
            View imageButton = ((Activity) getContextFor(form)).getLayoutInflater()
                    .inflate(R.layout.image_button, null);
            imageButton.setId(ViewUtils.nextViewId());
            registerView(imageButton, form);
            storeView(imageButton, form);
        }
    }

    @Override
    public String lua_getVisibility(LuaForm form) {
        // This returns "VISIBLE" only when the toolbar and the item exist and the item is visible;
        // every other case gives "GONE".
        if (menuItemId != -1) {
            Toolbar toolbar = (Toolbar) form.activity.findViewById(R.id.my_toolbar);
            if (toolbar != null) {
                MenuItem item = toolbar.getMenu().findItem(menuItemId);
                if (item != null && item.isVisible()) {
                    return "VISIBLE";
                }
            }
            return "GONE";
        } else {
            return super.lua_getVisibility(form);
        }
    }

    @Override
    public void lua_setImage(String imagePath, LuaForm form) throws FileNotFoundException {
        if (menuItemId != -1) {
            // Menu icons can only come from drawable resources. A `/binary_data` path, or a lookup
            // that returns -1, leaves the icon unchanged.
            int resourceId = imagePath.endsWith("/binary_data") ? -1 : ViewUtils.getDrawableResourceId(form.activity, imagePath);
            if (resourceId != -1) {
                Toolbar toolbar = (Toolbar) form.activity.findViewById(R.id.my_toolbar);
                if (toolbar != null) {
                    MenuItem item = toolbar.getMenu().findItem(menuItemId);
                    if (item != null) {
                        item.setIcon(resourceId);
                    }
                }
            }
        } else {
            super.lua_setImage(imagePath, form);
        }
    }

    @Override
    public void lua_setVisibility(String state, boolean invalidate, LuaForm form) throws Exception {
        if (menuItemId != -1) {
            Toolbar toolbar = (Toolbar) form.activity.findViewById(R.id.my_toolbar);
            if (toolbar != null) {
                MenuItem item = toolbar.getMenu().findItem(menuItemId);
                if (item != null) {
                    // Only "GONE" and "INVISIBLE" hide the item; any other state shows it. The
                    // invalidate flag is not used in this case.
                    if (state.equals("GONE") || state.equals("INVISIBLE")) {
                        item.setVisible(false);
                    } else {
                        item.setVisible(true);
                    }
                }
            }
        } else {
            super.lua_setVisibility(state, invalidate, form);
        }
    }

    @Override
    public View getView(LuaForm form) {
        // This uses the same toolbar lookup as findView, so it returns null without an action bar
        // or toolbar.
        if (menuItemId != -1) {
            if (form.lua_getActionBar() != null) {
                View toolbar = form.activity.findViewById(R.id.my_toolbar);
                if (toolbar != null) {
                    View view = toolbar.findViewById(menuItemId);
                    return view;
                }
            }
            return null;
        } else {
            return super.getView(form);
        }
    }

}
