/*
 * Turns a list footer element into a list footer view. buildRootView wraps the child in a
 * LinearLayout that carries the list layout parameters and takes over the child's tag. It stores
 * the wrapper, sets the form's listFooter, and gives the control found by that tag a
 * ListFooterCallback for visibility. setupView does nothing.
 */
package com.zalvalix.fit.ui.elements;

import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;

import app.database.LuaForm;
import app.listeners.ListFooterCallback;

public class HLListFooter extends AbstractTopLevelElement {

    public static final int footerViewType = 0;

    public HLListFooter() {
    }

    @Override
    public void setupView(View output, LuaForm form) {
    }

    /**
     * Wraps the listfooter in a LinearLayout with list layout parameters
     * and registers it as the footer of the form.
     */
    @Override
    public View buildRootView(View child, LuaForm form) {
        AbsListView.LayoutParams layoutParams = null;
        // The child's params must be LinearLayout.LayoutParams or the cast throws. Their width and
        // height are copied, and missing params give MATCH_PARENT by WRAP_CONTENT.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) child.getLayoutParams();
        if (params != null) {
            layoutParams = new AbsListView.LayoutParams(params.width, params.height);
        } else {
            layoutParams = new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, AbsListView.LayoutParams.WRAP_CONTENT);
        }
        child.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        LinearLayout list_footer = new LinearLayout(getContextFor(form));
        list_footer.setLayoutParams(layoutParams);
        list_footer.addView(child);
        // The tag moves to the wrapper so that the lookup by tag finds it. The tag must be a
        // String for the lookup below.
        list_footer.setTag(child.getTag());
        child.setTag(null);
        form.listFooter = this;
        storeView(list_footer, form);

        (form.lua_getControl((String) list_footer.getTag())).visibilityHolder = new ListFooterCallback(list_footer);

        return list_footer;
    }

}
