/*
 * Base for container elements: after the shared setup it sets a LinearLayout's weight sum and
 * orientation from attributes and can wrap the view in a shadow. createView gives the form's view
 * an ID when it has none and stores it, skipping forms with no view.
 */
package com.zalvalix.fit.ui.elements;

import android.view.View;
import android.widget.LinearLayout;

import app.database.LuaForm;
import app.config.ViewUtils;

public abstract class AbstractLayout extends AbstractNonTopLevelElement {
    @Override
    public void setupView(View parentView, LuaForm form) throws Exception {
        // Runs the parent setup first, so the attributes and the form's view are in place before
        // they are read.
        super.setupView(parentView, form);

        View view = getView(form);
        // A weight sum of 100 lets child weights act as percentages, so a child of weight 25 takes
        // a quarter of the space.
        if(view instanceof LinearLayout) {
            ((LinearLayout)view).setWeightSum(100f);
            // Only the exact value "true" gives a horizontal layout; any other value gives
            // vertical.
            IHLAttribute orientation = getAttribute("horizontal");
            if(orientation != null) {
                ((LinearLayout)view).setOrientation(orientation.getValue("#text").equals("true")
                        ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
            } else {
                // default orientation for button panel is horizontal
                if(this instanceof HLButtonPanel) {
                    ((LinearLayout) view).setOrientation(LinearLayout.HORIZONTAL);
                } else {
                    ((LinearLayout) view).setOrientation(LinearLayout.VERTICAL);
                }
            }
        }

        // Wrap the view with a shadow if requested
        IHLAttribute attribute = getAttribute("withShadow");
        // The comparison ignores case, so "True" also adds a shadow.
        if(attribute != null && "true".equals(attribute.getValue("#text").toLowerCase())) {
            // The wrapper replaces the stored view, so findView returns the shadow wrapper from
            // then on.
            storeView(ViewUtils.wrapWithShadow(getContextFor(form), findView(form)), form);
        }
    }

    @Override
    public void createView(LuaForm form) {
        View resultView = getView(form);
        // A form with no view is skipped instead of failing.
        if(resultView != null) {
            if(resultView.getId() == View.NO_ID) {
                // Need to set unique view ID
                resultView.setId(ViewUtils.nextViewId());
            }

            storeView(resultView, form);
        }
    }
}
