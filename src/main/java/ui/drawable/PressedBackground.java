/*
 * Gives views a StateListDrawable background that shows one drawable while pressed or focused and
 * another otherwise, and remembers the last pair set for each View in drawableCache. Each apply
 * method builds the normal drawable and takes the pressed one from its argument or from the cache.
 * It then installs the state list and caches the new pair. Because of this, a pressed look set by
 * one call survives later calls such as a color change through applyColors. getCachedPair and
 * cachePair create the map on first use.
 */
package ui.drawable;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Pair;
import android.view.View;

import androidx.core.content.res.ResourcesCompat;

import com.zalvalix.fit.R;

import java.util.HashMap;

public class PressedBackground extends ViewBackground {

    /**
     * Keyed by the View itself; each entry holds the normal drawable first and the pressed
     * drawable second, and either may be null.
     */
    public HashMap<View, Pair<Drawable, Drawable>> drawableCache = null;

    /**
     * Picks the normal drawable by the same cases as ViewBackground, except that a Toolbar gets no
     * special case here. The pressed drawable comes from the cache when one is present; otherwise
     * it is button_pressed for round or stroked views and the platform list selector for plain
     * ones.
     */
    @Override
    public void applyColors(String color, View view, boolean isRound, String iconStrokeColor) {
        StateListDrawable states = new StateListDrawable();
        states.setState(new int[]{android.R.attr.state_pressed, android.R.attr.state_focused});

        Pair<Drawable, Drawable> pair;
        if (isRound && iconStrokeColor == null) {
            Resources rsrc =  view.getContext().getResources();
            // mutate gives this drawable its own state, so setColor does not recolor other
            // drawables loaded from the button_default resource.
            GradientDrawable gD = (GradientDrawable) ResourcesCompat.getDrawable(rsrc, R.drawable.button_default, null).mutate();
            gD.setColor(Color.parseColor(color));

            Pair<Drawable, Drawable> cached = getCachedPair(view);
            Drawable pressed = cached.second;
            if(pressed == null)
                pressed = ResourcesCompat.getDrawable(rsrc, R.drawable.button_pressed, null);

            pair = new Pair<>(gD, pressed);
            states.addState(new int[] {android.R.attr.state_pressed}, pair.second);
            states.addState(new int[] {android.R.attr.state_focused}, pair.second);
        } else if (iconStrokeColor != null) {
            GradientDrawable gD = new GradientDrawable();
            gD.setColor(Color.parseColor(color));
            if(isRound)
                gD.setCornerRadius(view.getResources().getDimension(R.dimen.badge_stroke_width));
            // The stroke width is the dimension rounded up to whole pixels; for example, 1.5px
            // becomes 2.
            int stroke = (int) Math.ceil(view.getResources().getDimension(R.dimen.badge_stroke_width));
            gD.setStroke(stroke,Color.parseColor(iconStrokeColor));

            Pair<Drawable, Drawable> cached = getCachedPair(view);
            Drawable pressed = cached.second;
            if(pressed == null)
                pressed = ResourcesCompat.getDrawable(view.getContext().getResources(), R.drawable.button_pressed, null);

            pair = new Pair<>(gD, pressed);
            states.addState(new int[] {android.R.attr.state_pressed}, pair.second);
            states.addState(new int[] {android.R.attr.state_focused}, pair.second);
        } else {
            Pair<Drawable, Drawable> cached = getCachedPair(view);
            Drawable pressed = cached.second;
            if(pressed == null)
                pressed = ResourcesCompat.getDrawable(view.getContext().getResources(), android.R.drawable.list_selector_background, null);

            pair = new Pair<>(new ColorDrawable(Color.parseColor(color)), pressed);
            states.addState(new int[] {android.R.attr.state_pressed}, pair.second);
            states.addState(new int[] {android.R.attr.state_focused}, pair.second);
        }
        // This state must be added last. A state list uses the first entry whose states match, and
        // the empty set matches every state, so placing it earlier would hide the pressed look.
        states.addState(new int[] {}, pair.first);
        view.setBackground(states);
        cachePair(view, pair);
    }

    /**
     * Never returns null: a missing entry is replaced by a (null, null) pair that is also stored,
     * so every View queried stays in the map.
     */
    public final Pair<Drawable, Drawable> getCachedPair(View v) {
        if(drawableCache == null)
            drawableCache = new HashMap<>();
        Pair<Drawable, Drawable> pair = drawableCache.get(v);
        if(pair == null) {
            pair = new Pair<>(null, null);
            drawableCache.put(v, pair);
        }

        return pair;
    }

    /**
     * Uses normalState for both states unless useExistingPressedState is set and a cached pressed
     * drawable exists.
     */
    public void applyState(Drawable normalState, View view, boolean useExistingPressedState) {
        StateListDrawable states = new StateListDrawable();
        states.setState(new int[]{android.R.attr.state_pressed, android.R.attr.state_focused});

        Pair<Drawable, Drawable> pair;
        Drawable pressed = null;
        if(useExistingPressedState) {
            Pair<Drawable, Drawable> cached = getCachedPair(view);
            pressed = cached.second;
        }
        if(pressed == null)
            pressed = normalState;

        pair = new Pair<>(normalState, pressed);
        states.addState(new int[] {android.R.attr.state_pressed}, pair.second);
        states.addState(new int[] {android.R.attr.state_focused}, pair.second);
        states.addState(new int[] {}, pair.first);
        view.setBackground(states);
        cachePair(view, pair);
    }

    public final void cachePair(View v, Pair<Drawable, Drawable> pair) {
        if(drawableCache == null)
            drawableCache = new HashMap<>();
        drawableCache.put(v, pair);
    }

    /**
     * Keeps the cached normal drawable. Failing that, it uses the drawable the current background
     * is showing, or transparent when the view has no background. A null pressedState reuses the
     * normal drawable, so pressing changes nothing visible.
     */
    public void applyWithFallback(Drawable pressedState, View view) {
        StateListDrawable states = new StateListDrawable();
        states.setState(new int[]{android.R.attr.state_pressed, android.R.attr.state_focused});

        Drawable normalState = null;
        Pair<Drawable, Drawable> cached = getCachedPair(view);
        normalState = cached.first;

        if(normalState == null) {
            if(view.getBackground() == null) {
                normalState = ResourcesCompat.getDrawable(view.getContext().getResources(), android.R.color.transparent, null);
            }else {
                normalState = view.getBackground().getCurrent();
            }
        }

        Drawable pressedDrawable = pressedState;
        if(pressedState == null) pressedDrawable = normalState;

        Pair<Drawable, Drawable> pair = new  Pair<>(normalState, pressedDrawable);
        states.addState(new int[] {android.R.attr.state_pressed}, pair.second);
        states.addState(new int[] {android.R.attr.state_focused}, pair.second);
        states.addState(new int[] {}, pair.first);
        view.setBackground(states);
        cachePair(view, pair);
    }
}
