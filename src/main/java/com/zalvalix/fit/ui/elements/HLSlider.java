/*
 * SeekBar element whose integer range min..max is mapped onto progress 0..(max - min), with
 * movement snapped to a step. setupView reads the range attributes and installs the listener. The
 * onChange script runs only when a touch ends, while prepareScript and lua_setPosition move the
 * bar from code. Positions pass to and from Lua as decimal strings.
 */
package com.zalvalix.fit.ui.elements;

import android.view.View;
import android.widget.SeekBar;

import app.config.ViewUtils;
import app.database.LuaForm;
import app.database.ScriptedElement;
import app.ui.ScreenActivity;

import org.ixnefen.luajava.InvocationProxyRegistry;

public class HLSlider extends ScriptedElement {

    static {
        InvocationProxyRegistry.registerInvocationProxy(new HLSliderInvocationProxy(HLSlider.class));
    }

    /**
     * Lower bound, added back to progress when a position is reported.
     */
    public int minValue;
    public int maxValue;
    public int step = 1;
    public boolean suppressChange = false;

    @Override
    public void setupView(View view, LuaForm form) throws Exception {
        super.setupView(view, form);
        SeekBar seekBar;
        IHLAttribute maxValueAttr = getAttribute("maxValue");
        // A missing maxValue or minValue defaults to 0, and a missing step keeps 1.
        if (maxValueAttr != null) maxValue = Integer.parseInt(maxValueAttr.getValue("#text"));
        else maxValue = 0;
        IHLAttribute minValueAttr = getAttribute("minValue");
        if (minValueAttr != null) minValue = Integer.parseInt(minValueAttr.getValue("#text"));
        else minValue = 0;
        IHLAttribute stepAttr = getAttribute("step");
        if (stepAttr != null) step = Integer.parseInt(stepAttr.getValue("#text"));
        // An inverted range collapses to 0..0, so the bar has no travel.
        if (maxValue < minValue) minValue = maxValue = 0;
        seekBar = (SeekBar) getView(form);
        // For example, min 10 and max 50 give a bar of 0..40.
        seekBar.setMax(maxValue - minValue);
        seekBar = (SeekBar) getView(form);
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Snap progress to a multiple of the step
                seekBar.setProgress(progress / step * step);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                // Script errors are shown on the screen activity instead of propagating.
                if (!suppressChange && getDataSource().hasBinding("onChange")) {
                    try {
                        getDataSource().invokeScript(HLSlider.this, "onChange", seekBar, null, form);
                    } catch (Exception e) {
                        ((ScreenActivity) getContextFor(form)).showError(e);
                    }
                }
                suppressChange = false;
            }
        });
    }

    @Override
    public void createView(LuaForm form) {
        registerView(new SeekBar(form.activity), form);
        View view = getView(form);
        // -1 means no id was set, so one is assigned before the view is stored.
        if (view.getId() == -1) view.setId(ViewUtils.nextViewId());
        storeView(view, form);
    }

    public String lua_getPosition(LuaForm form) {
        // Progress 40 with minValue 10 reports "50".
        return (((SeekBar) getView(form)).getProgress() + minValue) + "";
    }

    public void lua_setPosition(String title, LuaForm form) {
        // Non-numeric text throws NumberFormatException. Out-of-range values are clamped before
        // the minValue offset, so 60 with range 10..50 gives progress 40.
        Integer value = Integer.valueOf(title);
        if (value > maxValue) {
            value = maxValue;
        } else if (value < minValue) {
            value = minValue;
        }
        ((SeekBar) getView(form)).setProgress(value - minValue);
    }

    @Override
    public void prepareScript(String title, LuaForm form) {
        if (resolveDataSource(null, form) != null || getStaticDataSource(null) != null) {
            // Held only while the position is applied, since setProgress never ends a touch.
            suppressChange = true;
            String value = resolveValue(null, form);
            lua_setPosition(value, form);
            suppressChange = false;
        }
    }
}
