/*
 * Base behaviour for scripted form elements whose view is a TextView or EditText. setupView reads
 * the element's attributes and applies them: input type, padding, hint, ellipsizing, a read-only
 * mode, and script bindings for change, enter and focus events. It can also wrap the view in new
 * layouts that add a clear button and a label, then store the wrapper for the form with storeView.
 * The lua_ methods read and change text, fonts, hints, border tint, focus and selection, and many
 * act only for certain subclasses chosen by instanceof checks. When form.anchorView is non-null,
 * labels and clear buttons are kept in maps keyed by that anchor; otherwise they live in single
 * fields, and getLabelView and getClearButton pick the same way. lua_setText sets suppressChange
 * before changing the text, and the text watcher installed in setupView reads that flag and clears
 * it, so a text change made from a script does not raise onChange.
 */
package com.zalvalix.fit.ui.elements;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
import android.text.method.PasswordTransformationMethod;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.content.res.ResourcesCompat;

import com.zalvalix.fit.R;
import com.zalvalix.fit.util.uicontrols.SpecialRestoreEditText;

import app.database.LuaForm;
import app.database.ScriptedElement;
import app.listeners.EditorActionListener;
import app.listeners.FocusChangeListener;
import app.config.Localizer;
import app.config.ServiceError;
import app.config.ViewUtils;
import app.ui.ScreenActivity;
import app.ui.dialogs.InfoDialog;

import java.io.FileNotFoundException;
import java.util.HashMap;
import java.util.StringTokenizer;

import org.ixnefen.luajava.InvocationProxyRegistry;

/**
 * Abstract class for Scripted Elements based on TextView.
 */
abstract public class AbstractTextField extends ScriptedElement {

    /**
     * Used as the clear button's background colour, where the colour int 0 means fully
     * transparent.
     */
    public static final int UNSET_FLAG = 0;

    /**
     * Needed for saving padding value due to button insertion
     */
    public int savedPaddingRight;

    /**
     * Flag is needed as setText can be called explicitly from Lua, this flag avoids called onChange() in this case
     */
    public boolean suppressChange = false;

    /**
     * Single auxiliary label, linked to the TextField
     */
    public TextView labelView = null;
    /**
     * Single Clear Button, linked to the TextField
     */
    public ImageButton clearButton = null;
    /**
     * Needed for the multidata
     */
    public HashMap<View, TextView> labelViews = null;
    /**
     * Needed for the multidata
     */
    public HashMap<View, ImageButton> clearButtons = null;

    static {
        // Runs once when the class is initialized, before any instance is used, and registers with
        // InvocationProxyRegistry a proxy built for AbstractTextField.class.
        InvocationProxyRegistry.registerInvocationProxy(new AbstractTextFieldInvocationProxy(AbstractTextField.class));
    }

    /**
     * Makes sure the stored view has an id: a view still at View.NO_ID gets a fresh one from
     * ViewUtils.nextViewId before storeView records it for the form.
     */
    @Override
    public void createView(LuaForm form) {
        final View view = getView(form);
        if (view.getId() == View.NO_ID) {
            view.setId(ViewUtils.nextViewId());
        }
        storeView(view, form);
    }

    /**
     * func lua_getLabelText ( )
     */
    public String lua_getLabelText(LuaForm form) {
        // Returns null when no label is registered for this form, because textOf maps a null view
        // to null; a label whose text is null gives "".
        return textOf(getLabelView(form));
    }

    /**
     * func lua_getText ( ) - get Text of the component
     */
    public String lua_getText(final LuaForm form) {
        // Casts the form's view to TextView, so this element's getView must return a TextView.
        return textOf((TextView) getView(form));
    }

    /**
     * Requests the focus and shows the soft keyboard; not done for labels, combo boxes, date and time fields.
     */
    public void lua_requestFocus(final LuaForm form) {
        // These element types get neither focus nor keyboard here; every other type reaches the
        // EditText cast inside the runnable.
        if (this instanceof HLLabel || this instanceof HLComboBox || this instanceof HLDateField
                || this instanceof HLTimeField) {
            return;
        }

        // The request is posted 100 ms later on the view's message queue instead of running inside
        // the script call, and the runnable looks up the view again when it runs.
        getView(form).postDelayed(() -> {
            final EditText editText = (EditText) getView(form);
            editText.requestFocus();
            final InputMethodManager imm = (InputMethodManager) form.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
            if (imm != null) {
                // SHOW_IMPLICIT asks for the keyboard without forcing it, so the input method may
                // still decline to show it.
                imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
            }

            // Position cursor at the end of text
            editText.setSelection(editText.getText().length());
        }, 100);
    }

    /**
     * Function to highlight a range within the text of this actor.
     *
     * @param start Position of the first character of the range.<br>
     * This character is selected.<br>
     * Passing a number &lt; 0 or greater than the length of the text or a greater number than 'stop' causes the range
     * to start at the beginning of the text.
     * @param stop Post-position of the last character of the range.<br>
     * This character is not selected.<br>
     * Passing a number &lt; 0 or greater than the length of the text or a smaller number than 'start' causes the text
     * end to be selected.
     *
     * Characters in the text are counted starting from 0.
     */
    public void lua_selectTextRange(final int start, final int stop, LuaForm form) {
        // Only these four editable types take part; for any other type the call does nothing.
        if (this instanceof HLTextField || this instanceof HLNumericField || this instanceof HLMultilineTextField
                || this instanceof HLCharacterField) {
            final EditText editText = (EditText) getView(form);
            // The selection is applied only if the field already has focus; on an unfocused field
            // the call is ignored.
            if (editText.isFocused()) {
                final int length = editText.getText().length();

                // Clamping example with the text "hello" (length 5): start 1 and stop 3 select
                // "el". Start 4 and stop 2 are crossed, so validStart becomes 0 and validStop
                // becomes 5, selecting everything. Start -1 and stop 10 also give 0 to 5.
                final int validStart = start >= 0 && start <= length && start <= stop ? start : 0;
                final int validStop = stop < 0 || stop > length || stop < start ? length : stop;

                // Posted, so the selection is set after the view finishes the UI work already
                // queued.
                editText.post(() -> editText.setSelection(validStart, validStop));
            }
        }
    }

    /**
     * func lua_setBorderColor ( color )
     */
    public void lua_setBorderColor(String borderColor, LuaForm form) {
        // Border tinting is limited to these text-entry types; labels, combo boxes and search
        // stripes are skipped.
        if (this instanceof HLTextField || this instanceof HLNumericField || this instanceof HLCharacterField
                || this instanceof HLDateField || this instanceof HLTimeField || this instanceof HLLocTypeAheadField
                || this instanceof HLMultilineTextField) {
            // mutate() gives this view its own drawable state, so the SRC_ATOP tint does not
            // spread to other views built from the same background resource. Color.parseColor
            // throws IllegalArgumentException on a string it cannot parse.
            getView(form).getBackground().mutate().setColorFilter(Color.parseColor(borderColor),
                    PorterDuff.Mode.SRC_ATOP);
        }
    }

    /**
     * func lua_setBorderColorToDefault ( )
     */
    public void lua_setBorderColorToDefault(LuaForm form) {
        if (this instanceof HLTextField || this instanceof HLNumericField || this instanceof HLCharacterField
                || this instanceof HLDateField || this instanceof HLTimeField || this instanceof HLLocTypeAheadField
                || this instanceof HLMultilineTextField) {
            // Restore to transparent
            if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP || Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1) {
                // On API levels 21 and 22 the tint is replaced by a transparent SRC_ATOP filter
                // rather than removed.
                getView(form).getBackground().mutate().setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_ATOP);
            } else {
                // On every other API level the colour filter is removed outright, which brings
                // back the plain background.
                getView(form).getBackground().mutate().clearColorFilter();
            }
        }
    }

    @Override
    public void lua_setEnabled(final boolean enabled, LuaForm form) {
        super.lua_setEnabled(enabled, form);
        // Operator precedence groups this as (combo box whose view is a TextView) OR (any type
        // other than label, combo box and search stripe). It is the same test setupView uses
        // before adding the text watcher.
        if (this instanceof HLComboBox && (getView(form) instanceof TextView) || (!(this instanceof HLLabel
                || this instanceof HLComboBox || this instanceof HLBasicSearchStripe))) {
            // Disabling hides the clear button, and enabling shows it again if text is present;
            // see updateClearButton.
            updateClearButton(form, ((TextView) getView(form)).getText().toString(), enabled);
        }
    }

    /**
     * func lua_setFontColor ( color ) - set font color of the component. <br>
     * Accepts color code in RGB format (#FFB653)
     */
    public void lua_setFontColor(final String fontColor, LuaForm form) {
        applyFontColor((TextView) getView(form), fontColor);
    }

    /**
     * This method applies given fontColor to provided TextView.
     *
     * @param view Given TextView to apply the font color to.
     * @param fontColor Font color to apply.
     */
    public void applyFontColor(final TextView view, final String fontColor) {
        // A null colour leaves the current text colour unchanged.
        if (fontColor != null) {
            view.setTextColor(Color.parseColor(fontColor));
        }
    }

    /**
     * func lua_setFontSize ( size ) - set font size
     */
    public void lua_setFontSize(final String size, LuaForm form) {
        applyFontSize((TextView) getView(form), size);
    }

    /**
     * This method applies given fontSize to provided TextView.
     *
     * @param view Given TextView to apply the font size to.
     * @param fontSize Font size to apply.
     */
    public void applyFontSize(final TextView view, final String fontSize) {
        if (fontSize != null) {
            // The size string must be a whole number, since "14.5" makes Integer.parseInt throw.
            // It is converted from dip to pixels and then set in raw pixels, so TextView applies
            // no second scaling.
            final float pxFontSize = ViewUtils.dimensionToPixels(Integer.parseInt(fontSize), "dip", view.getContext());
            view.setTextSize(TypedValue.COMPLEX_UNIT_PX, pxFontSize);
        }
    }

    /**
     * func lua_setFontStyle ( style )
     */
    public void lua_setFontStyle(String fontStyle, LuaForm form) {
        applyFontStyle((TextView) getView(form), fontStyle);
    }

    /**
     * This method applies given fontStyle to provided TextView.
     *
     * @param view Given TextView to apply the font style to.
     * @param fontStyle Font style to apply.
     */
    public void applyFontStyle(final TextView view, final String fontStyle) {

        // The typeface is reset to normal and the underline removed first, so each call replaces
        // the previous style instead of adding to it.
        if (fontStyle != null) {
            view.setTypeface(null, Typeface.NORMAL);
            view.setPaintFlags(view.getPaintFlags() & ~(Paint.UNDERLINE_TEXT_FLAG));

            // Tokens are split on commas and not trimmed, so in "BOLD, ITALIC" the second token
            // keeps its leading space.
            final StringTokenizer styles = new StringTokenizer(fontStyle, ",");
            String style;

            while (styles.hasMoreTokens()) {
                style = styles.nextToken();

                // UNDERLINE is matched without regard to case and only sets the paint flag,
                // leaving the typeface unchanged.
                if ("UNDERLINE".equals(style.toUpperCase())) {
                    view.setPaintFlags(view.getPaintFlags() | Paint.UNDERLINE_TEXT_FLAG);
                } else if (view.getTypeface() != null && ((view.getTypeface().isBold()
                        && ViewUtils.parseFontStyle(style) == Typeface.ITALIC)
                        || (view.getTypeface().isItalic()
                        && ViewUtils.parseFontStyle(style) == Typeface.BOLD))) { // Adding "Bold" to "Italic" or vice versa
                    // Example "BOLD,ITALIC": BOLD is applied through the last branch. If
                    // parseFontStyle maps ITALIC to Typeface.ITALIC and the typeface now reports
                    // bold, this branch produces BOLD_ITALIC rather than replacing bold with
                    // italic.
                    view.setTypeface(view.getTypeface(), Typeface.BOLD_ITALIC);
                } else {
                    // Any other token is passed through ViewUtils.parseFontStyle, and the
                    // resulting style replaces the current one.
                    view.setTypeface(view.getTypeface(), ViewUtils.parseFontStyle(style));
                }
            }
        }
    }

    /**
     * func lua_setHint ( value )
     */
    public void lua_setHint(String value, LuaForm form) {
        // Hints apply only to these input types, and the value goes through Localizer.resolveKey
        // first.
        if (this instanceof HLTextField || this instanceof HLNumericField || this instanceof HLCharacterField
                || this instanceof HLDateField || this instanceof HLTimeField || this instanceof HLLocTypeAheadField
                || this instanceof HLMultilineTextField) {
            ((TextView) getView(form)).setHint(Localizer.resolveKey(value));
        }
    }

    /**
     * func lua_setLabelFontColor ( fontColor ). <br>
     * Accepts color code in RGB format (#FFB653)
     */
    public void lua_setLabelFontColor(final String fontColor, LuaForm form) {
        // Styles the label that getLabelView resolves for this form.
        applyFontColor(getLabelView(form), fontColor);
    }

    /**
     * func lua_setLabelFontSize ( size ) - set font size
     */
    public void lua_setLabelFontSize(final String size, LuaForm form) {
        applyFontSize(getLabelView(form), size);
    }

    /**
     * func lua_setLabelFontStyle ( style )
     */
    public void lua_setLabelFontStyle(String fontStyle, LuaForm form) {
        applyFontStyle(getLabelView(form), fontStyle);
    }

    /**
     * Sets the text of the label
     *
     * func lua_setLabelText ( labelText )
     */
    public void lua_setLabelText(String labelText, LuaForm form) {
        // Does nothing when no label is registered for this form; a null text becomes an empty
        // label.
        if (getLabelView(form) != null) {
            getLabelView(form).setText(labelText == null ? "" : labelText);
        }
    }

    /**
     * func lua_setText ( text ) - Sets text.
     */
    public void lua_setText(String text, LuaForm form) throws FileNotFoundException {
        // Dont fire change event
        suppressChange = true;

        ((TextView) getView(form)).setText(text == null ? "" : text);
    }

    /**
     * Once the map exists, lookups go only through it, keyed by form.anchorView, and the single
     * labelView field is ignored. registerLabelView never stores a null key, so a null anchor then
     * yields null.
     */
    public TextView getLabelView(LuaForm form) {
        HashMap<View, TextView> labelViews = this.labelViews;
        if (labelViews != null) {
            return labelViews.get(form.anchorView);
        }
        return labelView;
    }

    /**
     * Registers view, modified by looking up Label attributes
     */
    public void registerLabelView(TextView view, LuaForm form) {
        // Labels created while the form has an anchor view go into the lazily created map, one per
        // anchor. A second label for the same anchor replaces the first.
        if (form.anchorView != null) {
            if (labelViews == null) {
                labelViews = new HashMap<View, TextView>();
            }
            labelViews.put(form.anchorView, view);
        } else {
            labelView = view;
        }
    }

    /**
     * Resolves the clear button by the same rule as getLabelView: the anchor-keyed map once it
     * exists, otherwise the single field.
     */
    public final ImageButton getClearButton(LuaForm form) {
        HashMap<View, ImageButton> clearButtons = this.clearButtons;
        if (clearButtons != null) {
            return clearButtons.get(form.anchorView);
        }
        return clearButton;
    }

    @Override
    public void onInit(LuaForm form) {
        // The base initialization runs first, and the label handling below applies only when a
        // label view exists for this form.
        super.onInit(form);
        if (getLabelView(form) != null) {
            // A label with a data source has its value loaded into the form, and "<name>.label"
            // (for example "city.label") is added to form.elementNames. A static label source only
            // adds the name and loads nothing.
            final String labelDs = resolveDataSource("label", form);
            if (labelDs != null) {
                form.loadValue(labelDs);
                final String name = this.name + "." + "label";
                form.elementNames.add(name);
            } else if (getStaticDataSource("label") != null) {
                final String name = this.name + "." + "label";
                form.elementNames.add(name);
            }
        }
    }

    @Override
    public void prepareScript(String elementName, LuaForm form) {
        // Label text is refreshed only when the script prepared targets "label". A null resolved
        // value keeps the current text.
        if (elementName != null && "label".equals(elementName)) {
            final String labelText = resolveValue("label", form);
            if (labelText != null) {
                getLabelView(form).setText(labelText);
            }
        }
        // Clear-button visibility is always recomputed from the field's current text, with null
        // text treated as empty. Unlike updateClearButton, this step does not change the padding.
        if (getClearButton(form) != null) {
            final String text = ((TextView) getView(form)).getText() != null ? ((TextView) getView(form)).getText().toString() : "";
            if ("".equals(text)) {
                getClearButton(form).setVisibility(View.GONE);
            } else {
                getClearButton(form).setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    public ServiceError validate(boolean showMessage, LuaForm form) {
        // Empty input is allowed unless canBeEmpty is present and exactly "false". A missing
        // attribute, "False" or "no" all still allow empty input.
        final IHLAttributes.IHLAttribute canBeEmptyAttr = getAttribute("canBeEmpty");
        boolean isEmptyAllowed = true;
        if (canBeEmptyAttr != null) {
            final String canBeEmpty = canBeEmptyAttr.getValue("#text");
            isEmptyAllowed = !"false".equals(canBeEmpty);
        }

        // Only the exact empty string counts as empty, so text made only of spaces passes.
        if (!isEmptyAllowed && lua_getText(form).equals("")) {
            String name2Show = name; // Control name
            if (showMessage) {
                // The message names the label when there is one, for example "City can't be
                // empty."; otherwise it reads "Control name <name> can't be empty."
                final String msg = ((getLabelView(form) == null || getLabelView(form).getText() == null) ? "Control name " + name2Show
                        : getLabelView(form).getText().toString()) + " can't be empty.";
                final InfoDialog infoFragment = InfoDialog.newInfo(
                        Localizer.getResourceText(form.activity, R.string.mobile_error_title_validation_problem), msg);
                ((ScreenActivity) form.activity).showFragment(infoFragment);
            }
            // On this failure the error is returned at once and super.validate is not called. The
            // dialog is shown only when showMessage is true.
            return new ServiceError(name2Show, -101, -100, null, showMessage);
        }
        // Non-empty or optional fields go on to the base class validation.
        return super.validate(showMessage, form);
    }

    /**
     * Sets the passed text to the view, or an empty string in case the text is null
     */
    public void setTextOrEmpty(TextView view, String argText) {
        view.setText(argText == null ? "" : argText);
    }

    /**
     * Returns the text of the view, an empty string if it has no text, or null if there is no view
     */
    public String textOf(TextView view) {
        // Tells "no view" (null) apart from "view without text" ("").
        return view != null ? view.getText() == null ? "" : view.getText().toString() : null;
    }

    /**
     * Applies attributes to passed TextView (regarding static values, e.g. Text string, Font attributes, etc.
     *
     * @param view TextView to apply attributes to
     *
     * @param textAttrName name of the attribute holding the text and font settings
     */
    public void applyTextAttributes(final TextView view, final String textAttrName) {
        // The named attribute's children "text", "fontColor", "fontSize" and "fontStyle" are
        // applied in that order. A missing attribute or a missing "text" child clears the view,
        // while a "text" child with a null value leaves the current text in place.
        final IHLAttributes.IHLAttribute attr = getAttribute(textAttrName);
        if (attr != null) {
            IHLAttributes.IHLAttribute valueAttr = attr.getChild("text");
            if (valueAttr != null) {
                String value = valueAttr.getValue("#text");
                if (value != null) {
                    // Attribute text goes through Localizer.resolveKey before it is shown.
                    value = Localizer.resolveKey(value);
                    view.setText(value);
                }
            } else {
                view.setText("");
            }

            valueAttr = attr.getChild("fontColor");
            if (valueAttr != null) {
                // Each font setting is applied only when its child attribute exists, so absent
                // children keep the view's current font settings.
                applyFontColor(view, valueAttr.getValue("#text"));
            }

            valueAttr = attr.getChild("fontSize");
            if (valueAttr != null) {
                applyFontSize(view, valueAttr.getValue("#text"));
            }

            valueAttr = attr.getChild("fontStyle");
            if (valueAttr != null) {
                applyFontStyle(view, valueAttr.getValue("#text"));
            }
        } else {
            view.setText("");
        }
    }

    /**
     * @param text if text length > 0 and the field is enabled - the clear button is shown, otherwise hidden
     */
    public final void updateClearButton(LuaForm form, final String text, final boolean isEnabled) {
        // Right padding is always rebuilt from savedPaddingRight, so repeated calls do not add up.
        // Example: with clear_button_width at 48 px and savedPaddingRight at 10, a visible button
        // gives 24 + 10 = 34. Hiding the button returns the padding to 10. The text argument must
        // be non-null.
        View view = getView(form);
        if (getClearButton(form) != null) {
            if (text.length() == 0 || !isEnabled) {
                getClearButton(form).setVisibility(View.GONE);
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(), savedPaddingRight,
                        view.getPaddingBottom());

            } else {
                getClearButton(form).setVisibility(View.VISIBLE);
                // The dimension is converted to int before halving, and the integer division drops
                // any odd pixel.
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop(),
                        (int) form.activity.getResources().getDimension(R.dimen.clear_button_width) / 2
                        + savedPaddingRight,
                        view.getPaddingBottom());
            }
        }
    }

    /**
     * Sets up the view from the element attributes: input type, padding, hint, clear button, label and script events
     */
    @Override
    public void setupView(final View v, LuaForm form) throws Exception {
        // The base class sets up the view first, and the attribute handling below builds on that.
        super.setupView(v, form);

        View view;
        // For a combo box the view to configure is whichever inner control is showing: its
        // EditText when the spinner is GONE, otherwise the spinner.
        if (!(this instanceof HLComboBox)) {
            view = getView(form);
        } else {
            final HLComboBox cbEl = (HLComboBox) this;
            view = cbEl.getSpinner(form).getVisibility() == View.GONE ? cbEl.getEditText(form) : cbEl.getSpinner(form);
        }

        // Records the right padding at this point; updateClearButton later restores it or extends
        // it from this value.
        savedPaddingRight = view.getPaddingRight();

        if (view instanceof TextView) {
            // Multiline fields keep their input type. Every other TextView gets the no-suggestions
            // flag together with the visible-password variation, which replaces any input type set
            // before.
            if (!(this instanceof HLMultilineTextField)) {
                // Suppress suggestions and auto-correction
                ((TextView) view).setInputType(InputType.TYPE_TEXT_FLAG_NO_SUGGESTIONS
                        | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            }

            // Applying text should always be one line, except area controls
            ((TextView) view).setSingleLine(!((this instanceof HLLabel) || (this instanceof HLMultilineTextField)));
        }

        // secureEntry is compared without regard to case, and "true" masks the text with the
        // password transformation.
        final IHLAttributes.IHLAttribute secureEntryAttr = getAttribute("secureEntry");
        if (secureEntryAttr != null) {
            final String secureEntry = secureEntryAttr.getValue("#text");
            if (secureEntry.equalsIgnoreCase("true")) {
                ((TextView) getView(form)).setTransformationMethod(PasswordTransformationMethod.getInstance());
            }
        }

        // Combo boxes shown as text, and type-ahead fields, are always made single-line with
        // ellipsizing at the end. A later "ellipsize" attribute can override this.
        if ((this instanceof HLComboBox && (view instanceof TextView)) || this instanceof HLLocTypeAheadField) {
            ViewUtils.makeSingleLine("end", (TextView) view);
        }

        if (view instanceof TextView) {
            // A "text" attribute supplies the initial text and font settings through
            // applyTextAttributes.
            if (getAttribute("text") != null) {
                applyTextAttributes((TextView) view, "text");
            }

            final IHLAttributes.IHLAttribute attributeText = getAttribute("ellipsize");
            if (attributeText != null) {
                final String textAttr = attributeText.getValue("#text");
                ViewUtils.makeSingleLine(textAttr, (TextView) view);
            }
        }

        // Padding goes onto getView(form), which for a combo box can differ from the inner view
        // chosen above.
        final View viewToSetPadding = getView(form);

        // Each side's padding is read as a whole number in the attribute's "units" and converted
        // by ViewUtils.dimensionToPixels. The other three sides keep their current padding.
        IHLAttributes.IHLAttribute paddingAttr = getAttribute("paddingLeft");
        if (paddingAttr != null) {
            viewToSetPadding.setPadding((int) ViewUtils.dimensionToPixels(
                    Integer.parseInt(paddingAttr.getValue("#text")),
                    paddingAttr.getValue("units"), viewToSetPadding.getContext()),
                    viewToSetPadding.getPaddingTop(), viewToSetPadding.getPaddingRight(),
                    viewToSetPadding.getPaddingBottom());
        }

        paddingAttr = getAttribute("paddingTop");
        if (paddingAttr != null) {
            viewToSetPadding.setPadding(viewToSetPadding.getPaddingLeft(),
                    (int) ViewUtils.dimensionToPixels(
                            Integer.parseInt(paddingAttr.getValue("#text")),
                            paddingAttr.getValue("units"), viewToSetPadding.getContext()),
                    viewToSetPadding.getPaddingRight(), viewToSetPadding.getPaddingBottom());
        }

        paddingAttr = getAttribute("paddingRight");
        if (paddingAttr != null) {
            viewToSetPadding.setPadding(viewToSetPadding.getPaddingLeft(),
                    viewToSetPadding.getPaddingTop(),
                    (int) ViewUtils.dimensionToPixels(
                            Integer.parseInt(paddingAttr.getValue("#text")),
                            paddingAttr.getValue("units"), viewToSetPadding.getContext()),
                    viewToSetPadding.getPaddingBottom());
        }

        paddingAttr = getAttribute("paddingBottom");
        if (paddingAttr != null) {
            viewToSetPadding.setPadding(viewToSetPadding.getPaddingLeft(),
                    viewToSetPadding.getPaddingTop(), viewToSetPadding.getPaddingRight(),
                    (int) ViewUtils.dimensionToPixels(
                            Integer.parseInt(paddingAttr.getValue("#text")),
                            paddingAttr.getValue("units"), viewToSetPadding.getContext()));
        }

        // The "padding" attribute is processed last and sets all four sides, so it overrides any
        // side given alone. For example, paddingLeft 4 and padding 8 leave all four sides at 8.
        paddingAttr = getAttribute("padding");
        if (paddingAttr != null) {
            final int paddingInPixels = (int) ViewUtils.dimensionToPixels(
                    Integer.parseInt(paddingAttr.getValue("#text")),
                    paddingAttr.getValue("units"), viewToSetPadding.getContext());
            viewToSetPadding.setPadding(paddingInPixels, paddingInPixels, paddingInPixels,
                    paddingInPixels);
        }

        // Setting hint property for compatible text edits.
        if ((this instanceof HLTextField || this instanceof HLNumericField || this instanceof HLCharacterField
                || this instanceof HLDateField || this instanceof HLTimeField || this instanceof HLLocTypeAheadField
                || this instanceof HLMultilineTextField) && getAttribute("hint") != null && getAttribute("hint").getValue("#text") != null) {
            ((TextView) view).setHint(Localizer.resolveKey(getAttribute("hint").getValue("#text")));
        }

        // Clear buttons are offered on these six types only; multiline fields are excluded. The
        // attribute must be exactly "true".
        if (this instanceof HLTextField || this instanceof HLNumericField || this instanceof HLCharacterField
                || this instanceof HLDateField || this instanceof HLTimeField || this instanceof HLLocTypeAheadField) {
            final IHLAttributes.IHLAttribute withClearButtonAttr = getAttribute("withClearButton");
            if (withClearButtonAttr != null && withClearButtonAttr.getValue("#text").equals("true")) {
                // Creating the clear button, but it will be shown by updateClearButton method
                final ImageButton localClearButton = new ImageButton(form.activity);
                localClearButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
                // UNSET_FLAG (0) makes the button background transparent, so only the icon shows.
                localClearButton.setBackgroundColor(UNSET_FLAG);

                final Resources resources = form.activity.getResources();
                final Drawable metroDrawable = ResourcesCompat.getDrawable(resources, android.R.drawable.ic_menu_close_clear_cancel, null);
                localClearButton.setImageDrawable(metroDrawable);
                // The button starts hidden, and updateClearButton shows it once there is enabled,
                // non-empty text.
                localClearButton.setVisibility(View.GONE);

                // The button is sized square from the field's layout height. If that height is
                // WRAP_CONTENT or MATCH_PARENT, the button uses the same mode for both width and
                // height.
                final RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(view.getLayoutParams().height, view.getLayoutParams().height);
                // Pinned to the right edge and centred vertically inside the RelativeLayout, the
                // button sits over the field's right side. updateClearButton widens the right
                // padding while the button shows.
                params.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                params.addRule(RelativeLayout.CENTER_VERTICAL);
                localClearButton.setLayoutParams(params);
                // Stored per anchor view when the form has one, so getClearButton finds the button
                // for this form.
                if (form.anchorView != null) {
                    if (clearButtons == null) {
                        clearButtons = new HashMap<View, ImageButton>();
                    }
                    clearButtons.put(form.anchorView, localClearButton);
                } else {
                    clearButton = localClearButton;
                }

                // Button should be provided in a new layout together with view, new layout should replace view controls
                final RelativeLayout innerLayout = new RelativeLayout(form.activity);
                innerLayout.setLayoutParams(new RelativeLayout.LayoutParams(android.widget.RelativeLayout.LayoutParams.MATCH_PARENT, android.widget.RelativeLayout.LayoutParams.WRAP_CONTENT));

                // If the stored view is still the bare field, no wrapper exists yet. The layout
                // becomes a new horizontal LinearLayout containing innerLayout, which holds the
                // field and then the button.
                final View notModifiedView = findView(form);
                if (view.equals(notModifiedView)) {
                    final LinearLayout newLl = new LinearLayout(form.activity);
                    newLl.setId(ViewUtils.nextViewId());
                    // The field's own layout params must be LinearLayout params; the new wrapper
                    // takes them over.
                    final LinearLayout.LayoutParams vl = (LinearLayout.LayoutParams) view.getLayoutParams();
                    newLl.setLayoutParams(vl);

                    newLl.setOrientation(LinearLayout.HORIZONTAL);
                    // The field fills the wrapper's width, and its height is WRAP_CONTENT if the
                    // original height was WRAP_CONTENT, otherwise MATCH_PARENT.
                    view.setLayoutParams(
                            new LinearLayout.LayoutParams(
                                    android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                                    vl.height == LinearLayout.LayoutParams.WRAP_CONTENT ? LinearLayout.LayoutParams.WRAP_CONTENT
                                    : LinearLayout.LayoutParams.MATCH_PARENT));
                    innerLayout.addView(view);
                    innerLayout.addView(localClearButton);
                    newLl.addView(innerLayout);
                    // The wrapper is stored as the form's view for this element in place of the
                    // bare field.
                    storeView(newLl, form);
                } else {
                    // View is put into a horizontal LinearLayout inside the already existing horizontal one
                    if (notModifiedView instanceof LinearLayout && ((LinearLayout) notModifiedView).getOrientation() == LinearLayout.HORIZONTAL) {

                        // When an existing horizontal LinearLayout already wraps the field, its
                        // children are swapped for a new row holding innerLayout. The wrapper
                        // takes over the old params, and the existing wrapper is stored again.
                        final LinearLayout newLl = new LinearLayout(form.activity);
                        final LinearLayout.LayoutParams vl = (LinearLayout.LayoutParams) notModifiedView.getLayoutParams();
                        newLl.setLayoutParams(vl);
                        newLl.setOrientation(LinearLayout.HORIZONTAL);
                        notModifiedView.setLayoutParams(new LinearLayout.LayoutParams(
                                android.widget.LinearLayout.LayoutParams.MATCH_PARENT,
                                vl.height == LinearLayout.LayoutParams.WRAP_CONTENT ? LinearLayout.LayoutParams.WRAP_CONTENT
                                : LinearLayout.LayoutParams.MATCH_PARENT));
                        final LinearLayout.LayoutParams lpHor = new LinearLayout.LayoutParams(
                                LinearLayout.LayoutParams.WRAP_CONTENT,
                                LinearLayout.LayoutParams.WRAP_CONTENT);
                        lpHor.gravity = Gravity.CENTER_VERTICAL;

                        innerLayout.addView(view);
                        innerLayout.addView(localClearButton);

                        newLl.addView(innerLayout);

                        ((ViewGroup) notModifiedView).removeAllViews();
                        ((ViewGroup) notModifiedView).addView(newLl);
                        storeView(notModifiedView, form);
                    }
                }

                // Clicking hides the button, and for a type-ahead field also clears the country
                // abbreviation, location code and standard location code. It then empties the
                // text, which runs the text watcher below if one is installed.
                localClearButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(final View v1) {
                        if (getClearButton(form) != null) {
                            getClearButton(form).setVisibility(View.GONE);
                            if (AbstractTextField.this instanceof HLLocTypeAheadField) {
                                ((HLLocTypeAheadField) AbstractTextField.this).lua_setCountryAbbrev(null);
                                ((HLLocTypeAheadField) AbstractTextField.this).lua_setLocationCode(null);
                                ((HLLocTypeAheadField) AbstractTextField.this).lua_setStdLocationCode(null);
                            }
                        }
                        ((TextView) view).setText("");
                    }
                });
            }
        }

        if ((this instanceof HLComboBox && (view instanceof TextView)) || (!(this instanceof HLLabel
                || this instanceof HLComboBox || this instanceof HLBasicSearchStripe))) {
            // A watcher is added only when onChange is bound or this form has a clear button;
            // otherwise text edits trigger nothing here.
            if (getDataSource().hasBinding("onChange") || getClearButton(form) != null) {
                ((TextView) view).addTextChangedListener(new TextWatcher() {
                    @Override
                    public void afterTextChanged(final Editable s) {
                        // Keeps clear-button visibility and padding in step with every text
                        // change, using the view's current enabled state.
                        updateClearButton(form, s.toString(), view.isEnabled());
                        boolean suppressChangeEvent = false;
                        // Combo boxes and type-ahead fields each keep their own flag, and a set
                        // flag stops onChange for this change.
                        if (AbstractTextField.this instanceof HLComboBox) {
                            suppressChangeEvent = ((HLComboBox) AbstractTextField.this).suppressChange;
                        } else if (AbstractTextField.this instanceof HLLocTypeAheadField) {
                            suppressChangeEvent = ((HLLocTypeAheadField) AbstractTextField.this)
                                    .textChanged;
                        }

                        // A value put back during restore suppresses onChange exactly once,
                        // because the view's flag is cleared straight away.
                        if (view instanceof SpecialRestoreEditText) {
                            final SpecialRestoreEditText v = (SpecialRestoreEditText) view;
                            if (v.valueSetFromOnRestore) {
                                suppressChangeEvent = true;
                                v.setValueSetFromOnRestore(false);
                            }
                        }

                        // onChange runs only when bound and when neither flag is set. A script
                        // exception is shown through the activity's showError instead of leaving
                        // the watcher.
                        if (getDataSource().hasBinding("onChange") && (!suppressChange && !suppressChangeEvent)) {
                            try {
                                getDataSource().invokeScript(AbstractTextField.this, "onChange",
                                        view, null, form);
                            } catch (final Exception e1) {
                                ((ScreenActivity) form.activity).showError(e1);
                            }
                        } else {
                            // Every callback that does not run onChange clears suppressChange. So
                            // one lua_setText mutes exactly one change event.
                            suppressChange = false;
                        }
                    }

                    // Only afterTextChanged matters here, so the other two callbacks do nothing.
                    @Override
                    public void beforeTextChanged(final CharSequence s, final int start, final int count,
                            final int after) {
                    }

                    @Override
                    public void onTextChanged(final CharSequence s, final int start, final int before,
                            final int count) {
                    }
                });
            }
        }

        // Labels are built for every type except search stripes and combo boxes, and only when a
        // "label" attribute exists.
        if (getAttribute("label") != null && !(this instanceof HLBasicSearchStripe) && !(this instanceof HLComboBox)) {
            final TextView labelView = new TextView(form.activity);
            // The new label is registered before its text is applied, so getLabelView can find it
            // for this form from now on.
            registerLabelView(labelView, form);
            applyTextAttributes(labelView, "label");
            final View notModifiedView = findView(form);
            // A bare field becomes a horizontal row of the vertically centred label followed by
            // the field. The row takes over the field's LinearLayout params and is stored.
            if (view.equals(notModifiedView)) {
                final LinearLayout newLl = new LinearLayout(form.activity);
                newLl.setId(ViewUtils.nextViewId());
                newLl.setLayoutParams((LinearLayout.LayoutParams) view.getLayoutParams());
                newLl.setOrientation(LinearLayout.HORIZONTAL);
                final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                        LinearLayout.LayoutParams.WRAP_CONTENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT);
                lp.gravity = Gravity.CENTER_VERTICAL;
                labelView.setLayoutParams(lp);
                newLl.addView(labelView);
                newLl.addView(view);
                storeView(newLl, form);
            } else {
                // View is put into a horizontal LinearLayout inside the already existing vertical one
                if (notModifiedView instanceof LinearLayout && ((LinearLayout) notModifiedView).getOrientation() == LinearLayout.VERTICAL) {

                    // When the existing wrapper is a vertical LinearLayout, all of its children
                    // are removed and replaced by one horizontal row of label then field.
                    final LinearLayout newLl = new LinearLayout(form.activity);
                    newLl.setLayoutParams(
                            (LinearLayout.LayoutParams) notModifiedView.getLayoutParams());
                    newLl.setOrientation(LinearLayout.HORIZONTAL);
                    final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    lp.gravity = Gravity.CENTER_VERTICAL;
                    labelView.setLayoutParams(lp);
                    newLl.addView(labelView);
                    newLl.addView(view);

                    ((ViewGroup) notModifiedView).removeAllViews();
                    ((ViewGroup) notModifiedView).addView(newLl);
                    storeView(notModifiedView, form);
                } else if (notModifiedView instanceof LinearLayout && ((LinearLayout) notModifiedView).getOrientation() == LinearLayout.HORIZONTAL) {
                    // Label is put in front of the view into the already existing horizontal LinearLayout

                    final LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                            LinearLayout.LayoutParams.WRAP_CONTENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT);
                    // When the existing wrapper is horizontal, for example the clear-button
                    // wrapper built above, the label is put in front at index 0.
                    lp.gravity = Gravity.CENTER_VERTICAL;
                    labelView.setLayoutParams(lp);
                    ((ViewGroup) notModifiedView).addView(labelView, 0);
                    storeView(notModifiedView, form);
                }
            }
        }

        final IHLAttributes.IHLAttribute nonEditableConditionAttr = getAttribute("nonEditableCondition");
        if (nonEditableConditionAttr != null) {
            String value = nonEditableConditionAttr.getValue("#text");
            // nonEditableCondition is compared without regard to case. With onClick bound, the
            // field loses focusability and keyboard input. Without it, the text stays selectable
            // for copying but takes no key input.
            if ("TRUE".equals(value.toUpperCase())) {
                if (getDataSource().hasBinding("onClick")) {
                    view.setFocusable(false);
                    ((TextView) view).setInputType(InputType.TYPE_NULL);
                } else {
                    ((TextView) view).setTextIsSelectable(true);
                    ((TextView) view).setKeyListener(null);
                }
            }
        }

        // Enter-key scripts are wired only for these three single-line types.
        if ((this instanceof HLTextField) || (this instanceof HLNumericField) || (this instanceof HLCharacterField)) {
            final IHLAttributes.IHLAttribute onEnterPressedAttr = getAttribute("onEnterPressed");
            if (onEnterPressedAttr != null) {
                String type = onEnterPressedAttr.getValue("type");

                // Only a "script" type with a non-null hlScriptFunc is bound. Without hlScriptFile
                // the form's pendingAction is used as the script file.
                if ("script".equals(type)) {
                    if (onEnterPressedAttr.getChild("hlScriptFunc") != null) {
                        final String funcName = onEnterPressedAttr.getChild("hlScriptFunc").getValue("#text");
                        if (funcName != null) {
                            // REM: it can be null
                            final String scriptFile = onEnterPressedAttr.getChild("hlScriptFile") != null ? onEnterPressedAttr.getChild("hlScriptFile").getValue("#text") : form.pendingAction;

                            // The event is bound first, then the editor-action listener is
                            // attached to the form's view.
                            getDataSource().bindEvent(this, "onEnterPressed", scriptFile, funcName, form);
                            ((EditText) getView(form)).setOnEditorActionListener(new EditorActionListener(AbstractTextField.this, view, form));
                        }
                    }
                }
            }
        }

        // Focus scripts are supported on these four editable types and are resolved the same way
        // as the enter-key binding.
        if ((this instanceof HLTextField) || (this instanceof HLNumericField) || (this instanceof HLCharacterField) || (this instanceof HLMultilineTextField)) {
            final IHLAttributes.IHLAttribute onGetFocusAttr = getAttribute("onGetFocus");
            if (onGetFocusAttr != null) {
                String type = onGetFocusAttr.getValue("type");

                if ("script".equals(type)) {
                    if (onGetFocusAttr.getChild("hlScriptFunc") != null) {
                        final String funcName = onGetFocusAttr.getChild("hlScriptFunc").getValue("#text");
                        if (funcName != null) {
                            // REM: it can be null
                            final String scriptFile = onGetFocusAttr.getChild("hlScriptFile") != null ? onGetFocusAttr.getChild("hlScriptFile").getValue("#text") : form.pendingAction;

                            getDataSource().bindEvent(this, "onGetFocus", scriptFile, funcName, form);

                            // A view holds one focus-change listener at a time, so this replaces
                            // any listener set earlier.
                            getView(form).setOnFocusChangeListener(new FocusChangeListener(this, view, form));
                        }
                    }
                }
            }

        }
    }
}
