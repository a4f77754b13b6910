/*
 * Base class for elements that Lua scripts can drive, holding per-form views, parsed attributes,
 * background styling and height animations. loadAttributes parses the node's attributes once and
 * then calls setupView, and storeView keeps views keyed by each form's anchor view ID, with a
 * single root view when there is no anchor. findView reads from that store, so views must be
 * stored before visibility or colour calls. applyVisibility and hideWithAnimation start
 * ObjectAnimators on the "viewHeight" property, and setViewHeight receives each frame through
 * heightAnimation until the target height is reached.
 */
package com.zalvalix.fit.ui.elements;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.LruCache;
import android.util.Pair;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.Keep;
import androidx.core.content.res.ResourcesCompat;

import com.zalvalix.fit.R;

import app.database.LuaForm;
import app.config.AttributeParser;
import app.config.ContextProvider;
import app.config.FormViewRef;
import app.config.ScriptEventHandler;
import app.config.ViewUtils;
import ui.drawable.PressedBackground;
import ui.drawable.ViewBackground;

import java.util.HashMap;

import org.ixnefen.luajava.InvocationProxyRegistry;
import org.w3c.dom.Node;

public abstract class AbstractElement
        implements IHLAttributes, ContextProvider {

    static {
        // Registers the proxy that maps Lua method names onto lua_setBackgroundColor and
        // lua_setHighlightColor, once when the class is loaded.
        InvocationProxyRegistry.registerInvocationProxy(
                new AbstractElementInvocationProxy(AbstractElement.class));
    }

    /**
     * Form, view and target height of the height animation in progress; null when none is running,
     * and only one is tracked at a time.
     */
    public FormViewRef heightAnimation;

    /**
     * Parsed attributes shared by every form this element is used in, since loadAttributes fills
     * it only once.
     */
    public HashMap<String, IHLAttributes.IHLAttribute> attributeMap = null;

    public ViewBackground backgroundHandler = null;

    /**
     * View used when the form has no anchor view
     */
    public View rootView = null;

    /**
     * Views keyed by the form's anchor view ID; once created, findView uses it instead of
     * rootView.
     */
    public HashMap<Integer, View> viewsById = null;

    public ScriptEventHandler state = null;

    /**
     * Creates the handler lazily, so every caller gets the same instance.
     */
    @Override
    public ScriptEventHandler getDataSource() {
        if(state == null) {
            state = new ScriptEventHandler();
        }
        return state;
    }

    /**
     * Collapses the view to height 0 through setViewHeight, which sets it to GONE at the end.
     */
    public void hideWithAnimation(View view, final LuaForm form) {
        int initialHeight = view.getHeight();

        heightAnimation = new FormViewRef(form, view, 0);
        // The animator calls setViewHeight by reflection through the "viewHeight" property name.
        ObjectAnimator hide = ObjectAnimator.ofInt(AbstractElement.this, "viewHeight", initialHeight, 0);

        // set animation duration based on height (4ms for 1dp)
        hide.setDuration(
                (int)(initialHeight/view.getContext().getResources().getDisplayMetrics().density)*4);

        // Marked hidden while the animation runs; setViewHeight sets it back to false when the
        // view reaches its target height.
        form.isHidden = true;
        hide.start();
    }

    /**
     * Returns null both when no attributes were parsed and when the name is absent.
     */
    public IHLAttributes.IHLAttribute getAttribute(String name) {
        return attributeMap != null ? attributeMap.get(name) : null;
    }

    public final String getBorderColor() {
        IHLAttributes.IHLAttribute attribute = getAttribute("borderColor");
        String borderColor = null;
        if(attribute != null) {
            borderColor = attribute.getValue("#text");
            // An empty attribute value counts as no border colour.
            if(borderColor.isEmpty()) {
                borderColor = null;
            }
        }
        return borderColor;
    }

    public abstract void setupView(View parentView, LuaForm form) throws Exception;

    /**
     * Hook called after a node is parsed; does nothing by default.
     * @param luaForm current Lua form context
     * @param node parsed node
     * @param element view created for the node
     */
    public void onNodeParsed(LuaForm luaForm, Node node, View element) {
    }

    /**
     * Takes the view stored for the form's anchor, or rootView when nothing was ever stored by
     * anchor.
     */
    public View findView(LuaForm form) {
        return viewsById != null ? viewsById.get(form.anchorView.getId()) : rootView;
    }

    @Override
    public Context getContextFor(LuaForm form) {
        return form != null ? form.activity : null;
    }

    /**
     * Buttons are rounded unless the attribute says anything other than "true" (case-insensitive);
     * horizontal and vertical boxes are rounded only when it says "true"; all other elements
     * return false.
     */
    public final boolean hasRoundCorners() {
        IHLAttributes.IHLAttribute attribute = getAttribute("withRoundCorners");

        // HLButton and HLImageButton instances have round corners by default
        // HL[HorizontalBox|VerticalBox] have opposite default
        return this instanceof HLButton || this instanceof HLImageButton
                ? (attribute == null || attribute.getValue("#text").equalsIgnoreCase("true"))
                : (this instanceof HLHorizontalBox || this instanceof HLVerticalBox)
                ? (attribute != null && attribute.getValue("#text").equalsIgnoreCase("true"))
                : false;
    }

    public void loadAttributes(Node node, AbstractNonTopLevelElement superElement, LuaForm luaForm) throws Exception {
        // Parsing is skipped when attributes already exist, so a node passed on a later call is
        // ignored.
        if(attributeMap == null) {
            attributeMap = new AttributeParser(node).attributes;
        }

        // The parent element's view for this form becomes the parent view; top-level elements get
        // null.
        setupView(superElement != null ? superElement.getView(luaForm) : null , luaForm);
    }

    /**
     * Stores the view under the form's anchor view ID, so a control placed under several anchors
     * keeps one view per anchor.
     */
    public void storeView(View view, LuaForm form) {
        if(form.anchorView != null) {
            if(viewsById == null) {
                viewsById = new HashMap<>();
            }
            // Associate view with anchor view ID to support controls with multiple nested views
            viewsById.put(form.anchorView.getId(), view);
        } else {
            rootView = view;
        }
    }

    public void applyVisibility(String stringValue, LuaForm form) throws Exception {
        // Code below animates container visibility with given reference view (anchor view in case of multiple views)
        switch(ViewUtils.parseVisibility(stringValue)) {
            case View.VISIBLE: {

                // Animates only when showing a GONE view; an INVISIBLE view becomes visible at
                // once in the else branch.
                if(findView(form).getVisibility() == View.GONE) {
                    final View view = findView(form);
                    // Height 0 keeps the view collapsed between becoming VISIBLE and the first
                    // animation frame.
                    view.getLayoutParams().height = 0;
                    view.setVisibility(View.VISIBLE);

                    // Posted so the view has been laid out and getWidth returns its real width.
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            int widthSpec = View.MeasureSpec.makeMeasureSpec(view.getWidth(), View.MeasureSpec.EXACTLY);
                            // An unspecified height spec lets the view report its natural height
                            // at that fixed width, which becomes the animation's target.
                            int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
                            view.measure(widthSpec, heightSpec);
                            int finalHeight = view.getMeasuredHeight();

                            heightAnimation = new FormViewRef(form, view, finalHeight);
                            ObjectAnimator show = ObjectAnimator.ofInt(
                                    AbstractElement.this, "viewHeight", 0, finalHeight);

                            // set animation duration based on height (4ms for 1dp)
                            show.setDuration(
                                    (int)(finalHeight/view.getContext().getResources().getDisplayMetrics().density)*4);
                            // Marked hidden while showing too; setViewHeight clears the flag when
                            // the target height is reached.
                            form.isHidden = true;
                            show.start();
                        }
                    });
                } else {
                    findView(form).setVisibility(View.VISIBLE);
                }
                break;
            }

            case View.INVISIBLE: {
                findView(form).setVisibility(View.INVISIBLE);
                break;
            }

            case View.GONE: {
                // Only a visible view is animated; an INVISIBLE view goes straight to GONE.
                if(findView(form).getVisibility() == View.VISIBLE) {
                    hideWithAnimation(findView(form), form);
                } else {
                    findView(form).setVisibility(View.GONE);
                }
                break;
            }
            default: {
                // Thrown for any value parseVisibility maps to something other than the three
                // visibility constants.
                throw new Exception("Not supported visibility type - " + stringValue);
            }
        }
    }

    /**
     * Requires a backgroundHandler; elements without one throw.
     */
    public void lua_setBackgroundColor(String stringValue, LuaForm form) throws Exception {
        if(backgroundHandler == null) {
            throw new Exception(getClass().getSimpleName() + " doesn't support backgroundColor property");
        }

        // These element types get their colour on their own view rather than the view stored for
        // the form.
        boolean isSimpleView = this instanceof AbstractTextField || this instanceof HLImage
                || this instanceof HLVerticalBox;
        // A list item in an enabled form is coloured on its first child instead of its container.
        View force = (isSimpleView) ?
                ((AbstractNonTopLevelElement)this).getView(form) :

                (this instanceof HLListItem) && form.isEnabled ?
                        ((ViewGroup)findView(form)).getChildAt(0) : findView(form);

        backgroundHandler.applyColors(stringValue, force, hasRoundCorners(), getBorderColor());
    }

    /**
     * Only a PressedBackground handler supports a pressed or focused colour; anything else throws.
     */
    public void lua_setHighlightColor(String stringValue, LuaForm form) throws Exception {
        if(backgroundHandler == null || !(backgroundHandler instanceof PressedBackground)) {
            throw new Exception(getClass().getSimpleName() + " doesn't support highlightColor property");
        }

        // Unlike the background colour, any non-simple element in an enabled form is styled on the
        // first child of its stored view.
        View view = this instanceof AbstractTextField || this instanceof HLImage || this instanceof HLVerticalBox ?
                ((AbstractNonTopLevelElement)this).getView(form) :

                form.isEnabled ? ((ViewGroup)findView(form)).getChildAt(0) : findView(form);

        boolean hasRoundCorners = hasRoundCorners();
        String borderColor = getBorderColor();
        Pair<Drawable, Drawable> cachedPair;
        ColorDrawable colorDrawable;

        PressedBackground bg = (PressedBackground)backgroundHandler;
        // Pressed and focused states show the highlight drawable; the empty state set, added last
        // in each branch, is the fallback, because a state list uses the first entry that matches.
        StateListDrawable drawable = new StateListDrawable();
        drawable.setState(new int[] { android.R.attr.state_pressed, android.R.attr.state_focused });

        // Set app-defined styles (based on corner rounding and border color)
        if(hasRoundCorners && borderColor == null) {

            // no border (stroke) | round corners
            GradientDrawable gradientDrawable = (GradientDrawable)ResourcesCompat.getDrawable(
                    view.getContext().getResources(), R.drawable.button_pressed, null);
            // Color.parseColor throws IllegalArgumentException for a colour string it can't parse,
            // before the background changes.
            gradientDrawable.setColor(Color.parseColor(stringValue));

            // Prefers the default drawable cached by an earlier call, falling back to the
            // button_default resource.
            Drawable defaultBackground = bg.getCachedPair(view).first;
            if(defaultBackground == null) {
                defaultBackground = ResourcesCompat.getDrawable(
                        view.getContext().getResources(), R.drawable.button_default, null);
            }

            // The pair's first element is the normal background and the second is the pressed or
            // focused highlight.
            cachedPair = new Pair<>(defaultBackground, gradientDrawable);
            drawable.addState(new int[] { android.R.attr.state_pressed }, cachedPair.second);
            drawable.addState(new int[] { android.R.attr.state_focused }, cachedPair.second);
            drawable.addState(new int[] { }, cachedPair.first);

        } else if(borderColor != null) {

            // border (stroke) | optional round corners
            GradientDrawable gradientDrawable = new GradientDrawable();
            // A bordered highlight is built in code so that the stroke can take the border colour.
            gradientDrawable.setColor(Color.parseColor(stringValue));

            // create round corners on the drawable
            if(hasRoundCorners) {
                // The corner radius reuses the stroke-width dimension.
                gradientDrawable.setCornerRadius(
                        view.getResources().getDimension(R.dimen.badge_stroke_width));
            }

            // create stroke of specific width
            gradientDrawable.setStroke(
                    (int)Math.ceil(view.getResources().getDimension(R.dimen.badge_stroke_width)),
                    Color.parseColor(borderColor));

            // Same default lookup as the round-corner branch: cached drawable first, then
            // button_default.
            Drawable defaultBackground = bg.getCachedPair(view).first;
            if(defaultBackground == null) {
                defaultBackground = ResourcesCompat.getDrawable(
                        view.getContext().getResources(), R.drawable.button_default, null);
            }

            cachedPair = new Pair<>(defaultBackground, gradientDrawable);
            drawable.addState(new int[] { android.R.attr.state_pressed }, cachedPair.second);
            drawable.addState(new int[] { android.R.attr.state_focused }, cachedPair.second);
            drawable.addState(new int[] { }, cachedPair.first);

        } else {

            // no border (stroke) | no round corners
            cachedPair = bg.getCachedPair(view);
            // With no cached default, the view's current background drawable is used, or
            // transparent when it has none.
            Drawable first = cachedPair.first;

            if(first == null) {
                if(view.getBackground() == null) {
                    first = ResourcesCompat.getDrawable(
                            view.getContext().getResources(), android.R.color.transparent, null);
                } else {
                    first = view.getBackground().getCurrent();
                }
            }

            // Plain rectangle, so a flat colour drawable is enough for the highlight.
            colorDrawable = new ColorDrawable(Color.parseColor(stringValue));
            cachedPair = new Pair<>(first, colorDrawable);

            drawable.addState(new int[] { android.R.attr.state_pressed }, cachedPair.second);
            drawable.addState(new int[] { android.R.attr.state_focused }, cachedPair.second);
            drawable.addState(new int[] { }, cachedPair.first);
        }

        // The state list replaces the background, and the pair is cached per view so later calls
        // find the same default drawable.
        view.setBackground(drawable);
        bg.cachePair(view, cachedPair);
    }

    /**
     * Kept so the ObjectAnimator can still find it by the name "viewHeight" when unused members
     * are stripped.
     */
    @Keep
    public void setViewHeight(int height) {
        boolean completed = true;
        // Frames that arrive after tracking was cleared are ignored.
        if(heightAnimation == null) {
            return;
        }

        LruCache<String, LuaForm> cache = LuaForm.formCache;
        // The form is looked up in the shared cache by key; if it is no longer there, nothing is
        // resized and tracking is cleared.
        LuaForm form = cache.get(heightAnimation.formKey);
        // Each frame writes its height to the layout params; with a 300 px target, frames 0
        // through 299 only resize and keep tracking.
        if (form != null) {
            ViewGroup.LayoutParams params = heightAnimation.view.getLayoutParams();
            params.height = height;
            heightAnimation.view.setLayoutParams(params);

            // The frame that reaches the stored target finishes the animation.
            if(height == heightAnimation.viewId) {
                // A target of 0 comes from hiding, so the view ends GONE.
                if (heightAnimation.viewId == 0) {
                    heightAnimation.view.setVisibility(View.GONE);
                } else {
                    // A shown view returns to wrapping its content so it can resize later.
                    params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
                }
                form.isHidden = false;
                // The form leaves the cache once its animation has finished.
                cache.remove(heightAnimation.formKey);
            } else {
                completed = false;
            }
        }

        // Completed when the target was reached or the form was missing from the cache.
        if(completed) {
            heightAnimation = null;
        }
    }
}
