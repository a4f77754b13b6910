/*
 * Builds a RadioGroup element whose buttons come from a comma-separated label list, and lets Lua
 * scripts read and set the checked button by child index. createView creates the group and leaves
 * it disabled. setupView then lays out each button as either a plain radio or a segmented push
 * button, applies the default check, and only then attaches the change listener. The checked state
 * travels as a decimal index string: lua_getChecked returns one, and lua_setChecked, the
 * default_check attribute and prepareScript's bound value all take one. An empty or out-of-range
 * value clears the check.
 */
package com.zalvalix.fit.ui.elements;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import com.zalvalix.fit.R;

import app.config.Localizer;
import app.config.ViewUtils;
import app.database.LuaForm;
import app.listeners.RadioCheckedListener;

import java.util.StringTokenizer;

import org.ixnefen.luajava.InvocationProxyRegistry;

public class HLRadioButtons extends AbstractCompositeControl {

    static {
        // Registers the proxy once when the class loads, so Lua calls by method name reach the
        // lua_ methods below.
        InvocationProxyRegistry.registerInvocationProxy(new HLRadioButtonsInvocationProxy(HLRadioButtons.class));
    }

    @Override
    public void setupView(View view, LuaForm form) throws Exception {
        super.setupView(view, form);
        RadioGroup radio = (RadioGroup) getView(form);
        // Nothing is laid out if no group was registered for this form.
        if (radio == null) {
            return;
        }
        // Push button weights are shares of this 100, and each button takes 100 / tokensCount of
        // the row.
        radio.setWeightSum(100f);
        IHLAttribute horizontal = getAttribute("horizontal");
        // Only the exact text "true" selects horizontal; a missing attribute or any other text
        // gives a vertical group.
        boolean horizontalVal = horizontal != null && horizontal.getValue("#text").equals("true");
        radio.setOrientation(horizontalVal ? LinearLayout.HORIZONTAL : LinearLayout.VERTICAL);
        IHLAttribute textProps = getAttribute("text");
        if (textProps != null) {
            IHLAttribute fontColor = textProps.getChild("fontColor");
            String strFontColor = fontColor != null ? fontColor.getValue("#text") : null;
            IHLAttribute fontSize = textProps.getChild("fontSize");
            String strFontSize = fontSize != null ? fontSize.getValue("#text") : null;
            IHLAttribute fontStyle = textProps.getChild("fontStyle");
            String strFontStyle = fontStyle != null ? fontStyle.getValue("#text") : null;
            IHLAttribute textTag = textProps.getChild("text");
            // An absent text child yields an empty string, which gives zero tokens and so no
            // buttons. StringTokenizer skips empty tokens and does not trim, so "A,,B" gives two
            // buttons.
            String textStr = textTag != null ? textTag.getValue("#text") : "";
            // One radio button per comma-separated label
            StringTokenizer texts = new StringTokenizer(textStr, ",");
            // Counted before the loop consumes tokens, because it sizes each push button and
            // identifies the last index.
            int tokensCount = texts.countTokens();
            int i = 0;
            boolean firstToken = true;
            while (texts.hasMoreTokens()) {
                String text = texts.nextToken();
                text = Localizer.resolveKey(text);
                Context context = getContextFor(form);
                // Read on every pass but unchanged until after the loop, because the group's width
                // is only switched to MATCH_PARENT at the end.
                int layoutWidth = radio.getLayoutParams().width;
                // Horizontal plain buttons after the first get a left gap; push buttons ignore
                // this flag.
                boolean marginLeft = horizontalVal && !firstToken;
                IHLAttribute pushButtons = getAttribute("pushButtons");
                boolean pushButtonsVal = pushButtons != null && pushButtons.getValue("#text").equals("true");
                RadioButton radioBtn;
                if (pushButtonsVal) {
                    // The push style is inflated from a layout resource, which requires the
                    // context to be an Activity.
                    radioBtn = (RadioButton) ((Activity) context).getLayoutInflater().inflate(R.layout.radiobutton_push, null);
                } else {
                    radioBtn = new RadioButton(context);
                }
                radioBtn.setText(text);
                if (strFontSize != null) {
                    // fontSize is a whole number of dip, converted to pixels and applied as a
                    // pixel size so it is not scaled twice.
                    radioBtn.setTextSize(TypedValue.COMPLEX_UNIT_PX, ViewUtils.dimensionToPixels(Integer.parseInt(strFontSize), "dip", context));
                }
                if (strFontStyle != null) {
                    StringTokenizer tFontStyle = new StringTokenizer(strFontStyle, ",");
                    while (tFontStyle.hasMoreTokens()) {
                        String chFontStyle = tFontStyle.nextToken();
                        // Underline is matched case-insensitively and added as a paint flag, so it
                        // can stack with bold or italic.
                        if ("UNDERLINE".equals(chFontStyle.toUpperCase())) {
                            radioBtn.setPaintFlags(radioBtn.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                        } else if (radioBtn.getTypeface() != null &&
                                ((radioBtn.getTypeface().isBold() && ViewUtils.parseFontStyle(chFontStyle) == Typeface.ITALIC) ||
                                        (radioBtn.getTypeface().isItalic() && ViewUtils.parseFontStyle(chFontStyle) == Typeface.BOLD))) {
                            // Combining bold and italic styles
                            radioBtn.setTypeface(radioBtn.getTypeface(), Typeface.BOLD_ITALIC);
                        } else {
                            radioBtn.setTypeface(radioBtn.getTypeface(), ViewUtils.parseFontStyle(chFontStyle));
                        }
                    }
                }
                if (strFontColor != null) {
                    // Color.parseColor throws IllegalArgumentException for an unrecognised string,
                    // which aborts setup.
                    radioBtn.setTextColor(Color.parseColor(strFontColor));
                }
                if (pushButtonsVal) {
                    radioBtn.setSingleLine();
                    // Push buttons hide the radio circle and centre single-line text, so only the
                    // background shows the checked state.
                    radioBtn.setButtonDrawable(android.R.color.transparent);
                    radioBtn.setGravity(Gravity.CENTER);
                    radioBtn.setTextAlignment(View.TEXT_ALIGNMENT_GRAVITY);
                    // Horizontal padding is half the text size; a 32 px text size gives 16 px on
                    // each side.
                    int hPadding = (int) radioBtn.getTextSize() / 2;
                    int vPadding = (int) context.getResources().getDimension(R.dimen.push_button_vertical_padding);
                    radioBtn.setPadding(hPadding, vPadding, hPadding, vPadding);
                    RadioGroup.LayoutParams params;
                    // A non-positive width (MATCH_PARENT, WRAP_CONTENT or 0) cannot be divided, so
                    // the row is split by weight instead: with 3 labels each button gets weight
                    // 33.33 of the 100 sum. A fixed width is split evenly, so 300 px over 3 labels
                    // gives 100 px each.
                    if (layoutWidth <= 0) {
                        params = new RadioGroup.LayoutParams(layoutWidth, ViewGroup.LayoutParams.MATCH_PARENT);
                        params.weight = 100f / tokensCount;
                    } else {
                        params = new RadioGroup.LayoutParams(layoutWidth / tokensCount, ViewGroup.LayoutParams.MATCH_PARENT);
                    }
                    params.bottomMargin = (int) context.getResources().getDimension(R.dimen.push_button_bottom_margin);
                    radioBtn.setLayoutParams(params);
                    // First, last and middle buttons get different backgrounds; non-first ones overlap their predecessor
                    int bg;
                    // With a single label the only button gets the left background. With two
                    // labels the second gets the right one and no central background is used.
                    if (i == 0) {
                        bg = R.drawable.radio_button_left_background;
                    } else if (i == tokensCount - 1) {
                        // The inner margin is rounded up and subtracted, so neighbouring borders
                        // overlap by at least that many pixels.
                        int margin = (int) Math.ceil(radioBtn.getResources().getDimension(R.dimen.push_button_inner_margin));
                        params.leftMargin -= margin;
                        bg = R.drawable.radio_button_right_background;
                    } else {
                        int margin = (int) Math.ceil(radioBtn.getResources().getDimension(R.dimen.push_button_inner_margin));
                        params.leftMargin -= margin;
                        bg = R.drawable.radio_button_central_background;
                    }
                    radioBtn.setBackgroundResource(bg);
                } else {
                    radioBtn.setBackgroundResource(android.R.color.transparent);
                    // Plain buttons keep their natural size on a transparent background.
                    RadioGroup.LayoutParams params = new RadioGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    if (marginLeft)
                        params.leftMargin = (int) context.getResources().getDimension(R.dimen.radio_button_left_margin);
                    radioBtn.setLayoutParams(params);
                }

                // Each button needs a fresh id because the group reports the checked button by id,
                // which lua_getChecked maps back to an index.
                radioBtn.setId(ViewUtils.nextViewId());
                radio.addView(radioBtn);
                firstToken = false;
                i++;
            }
            // Set after the loop so that every button above was sized from the original width.
            radio.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        }
        IHLAttribute nonEditableCondition = getAttribute("nonEditableCondition");
        if (nonEditableCondition != null) {
            // Focus is turned off only when the condition text is exactly "TRUE"; any other text
            // leaves the group focusable.
            radio.setFocusable(!nonEditableCondition.getChild("text").getValue("#text").equals("TRUE"));
        }
        IHLAttribute defaultCheckValue = getAttribute("default_check");
        if (defaultCheckValue != null) {
            // Goes through lua_setChecked, so an empty default clears the check instead of being
            // parsed.
            lua_setChecked(defaultCheckValue.getValue("#text"), form);
        }
        radio = (RadioGroup) getView(form);
        // Attached last, so the default check applied above does not trigger the listener.
        radio.setOnCheckedChangeListener(new RadioCheckedListener(this, radio, form));
    }

    @Override
    public void createView(LuaForm form) {
        // The group is registered before the superclass runs its own creation, and is then left
        // disabled. lua_setEnabled enables the individual buttons, not the group.
        RadioGroup radio = new RadioGroup(form.activity);
        registerView(radio, form);
        super.createView(form);
        radio.setEnabled(false);
    }

    public void lua_clearCheck(LuaForm form) {
        RadioGroup radio = (RadioGroup) getView(form);
        radio.clearCheck();
    }

    public String lua_getChecked(LuaForm form) {
        RadioGroup radio = (RadioGroup) getView(form);
        // -1 is RadioGroup's id for no checked button, which is reported to scripts as an empty
        // string.
        int currentlyCheckedId = radio.getCheckedRadioButtonId();
        if (currentlyCheckedId == -1) {
            return "";
        }
        // Returns the child index of the checked radio button
        int rbIndex;
        int childCount = radio.getChildCount();
        boolean foundBtn = false;
        for (rbIndex = 0; rbIndex < childCount && !foundBtn; rbIndex++) {
            if (radio.getChildAt(rbIndex) instanceof RadioButton) {
                if (radio.getChildAt(rbIndex).getId() == currentlyCheckedId) {
                    foundBtn = true;
                }
            }
        }
        // The loop increments once more after the match, hence the minus one. If the checked
        // button is the third child, the loop ends at 3 and "2" is returned.
        return rbIndex - 1 + "";
    }

    public void lua_setButtonTextForIndex(String title, String link, LuaForm form) throws Exception {
        RadioGroup radio = (RadioGroup) getView(form);
        int childCount = radio.getChildCount();
        // title carries the index and link the new label; a non-numeric title throws
        // NumberFormatException.
        int index = Integer.parseInt(title);
        if (index < childCount && index >= 0 && radio.getChildAt(index) instanceof RadioButton) {
            ((RadioButton) radio.getChildAt(index)).setText(link);
        } else {
            // An out-of-range index or a non-button child is reported together with the element's
            // name.
            throw new Exception("Cannot find radio button at index = " + title + " for " + name);
        }
    }

    public void lua_setChecked(String title, LuaForm form) {
        if (title != null && !"".equals(title)) {
            RadioGroup radio = (RadioGroup) getView(form);
            // Integer.parseInt throws for non-numeric text.
            int index = Integer.parseInt(title);
            // getChildAt returns null for an index outside the children, so such an index falls
            // through to clearing the check.
            if (radio.getChildAt(index) instanceof RadioButton) {
                ((RadioButton) radio.getChildAt(index)).setChecked(true);
            } else {
                lua_clearCheck(form);
            }
        } else {
            lua_clearCheck(form);
        }
    }

    @Override
    public void lua_setEnabled(boolean title, LuaForm form) {
        RadioGroup radio = (RadioGroup) getView(form);
        int childCount = radio.getChildCount();
        for (int i = 0; i < childCount; i++) {
            // Each button is enabled or disabled individually, and the group's own enabled flag is
            // left alone.
            radio.getChildAt(i).setEnabled(title);
        }
        if (title && radio.getCheckedRadioButtonId() == -1) {
            // When enabling with nothing checked, the bound value is reapplied so the selection
            // reflects the data.
            prepareScript(null, form);
        }
    }

    @Override
    public void prepareScript(String title, LuaForm form) {
        // Does nothing unless the element has a dynamic or static data source.
        if (resolveDataSource(null, form) != null || getStaticDataSource(null) != null) {
            String checkedValue = resolveValue(null, form);
            // A null bound value clears the check; any other value is treated as a child index
            // string.
            if (checkedValue == null) {
                lua_clearCheck(form);
            } else {
                lua_setChecked(checkedValue, form);
            }
        }
    }
}
