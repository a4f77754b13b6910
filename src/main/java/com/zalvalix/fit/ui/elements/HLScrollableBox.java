/*
 * Scrollable container element built from an inflated NestedScrollView. createView registers the
 * wrapper before the superclass creation. setupView attaches touch and scroll listeners and
 * stretches a wrap-content height to fill the parent.
 */
package com.zalvalix.fit.ui.elements;

import android.annotation.SuppressLint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

import com.zalvalix.fit.R;

import app.database.LuaForm;
import app.listeners.ScrollChangeListener;
import app.listeners.ScrollTouchListener;

public class HLScrollableBox extends AbstractLayout {

    /**
     * Public so that the touch and scroll listeners, which receive this element, can reach it.
     */
    public boolean userTouching = false;
    public boolean scrollChanged = false;

    @Override
    public View findView(LuaForm form) {
        return getView(form);
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public void setupView(View view, LuaForm form) throws Exception {
        super.setupView(view, form);
        NestedScrollView scrView = (NestedScrollView) getView(form);
        // Scroll tracking only for the activity's root form
        if (form == form.activity.getCurrentPageState()) {
            scrView.setOnTouchListener(new ScrollTouchListener(this));
            scrView.setOnScrollChangeListener(new ScrollChangeListener(this));
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) getView(form).getLayoutParams();
        // A wrap-content scroller is given the parent's height instead; the cast assumes a
        // LinearLayout parent.
        if (params.height == ViewGroup.LayoutParams.WRAP_CONTENT) {
            params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            getView(form).setLayoutParams(params);
        }
    }

    @Override
    public void createView(LuaForm form) {
        NestedScrollView scrVieWrapper = (NestedScrollView) form.activity.getLayoutInflater().inflate(R.layout.layout_scrollable_box, null);
        registerView(scrVieWrapper, form);
        super.createView(form);
    }
}
