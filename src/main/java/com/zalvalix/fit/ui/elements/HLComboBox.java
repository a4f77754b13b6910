/*
 * Implements a scriptable drop-down field that owns a spinner and an edit text and shows exactly
 * one of them, the spinner in simple view and the edit text otherwise. createView builds and hides
 * the widgets, setupView then fills the spinner from a script-prepared query, wires selection,
 * clear and label handling, and the lua_ methods let scripts read and change the field afterwards.
 * Each widget, bundle and flag is kept per form.anchorView in a map, falling back to the default
 * fields while the form has no anchor view. Selecting a row either moves the bound data source to
 * that row's id and refreshes the form, or just sets the shown text when no data_source is
 * configured.
 */
package com.zalvalix.fit.ui.elements;

import android.app.Activity;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.util.Pair;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.core.content.res.ResourcesCompat;

import com.zalvalix.fit.R;
import com.zalvalix.fit.ui.MainParsingActivity;
import com.zalvalix.fit.util.uicontrols.SpecialRestoreEditText;

import app.config.AttributeParser;
import app.config.Localizer;
import app.config.SpinnerHintAdapter;
import app.config.ViewUtils;
import ui.drawable.PressedBackground;
import app.database.FitDatabaseHelper;
import app.database.LuaForm;
import app.database.RelationQuery;
import app.database.UrlParts;
import app.ui.ScreenActivity;
import app.ui.dialogs.ErrorDialog;
import app.listeners.ComboPrepareClickListener;
import app.util.LaunchUtils;

import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.HashMap;

import org.ixnefen.luajava.InvocationProxyRegistry;
import org.w3c.dom.Node;

/**
 * API 类: 下拉框
 */
public class HLComboBox extends AbstractTextField
{
    /**
     * Used both as the index of the data source's first dotted segment and as the insert position
     * of the set-empty entry at the top of the list.
     */
    public static final int DEFAULT_INDEX = 0;

    /**
     * Values used when form.anchorView is null; once the matching map below exists, the getters
     * read the map instead.
     */
    public boolean defaultSimpleView = false;
    public AppCompatSpinner defaultSpinner = null;
    public EditText defaultEditText = null;
    public Bundle defaultBundle = null;
    public ImageButton defaultClearButton = null;

    /**
     * Per-anchor-view state, so one element can serve several forms that each have their own
     * widgets; each map is created lazily on first put.
     */
    public HashMap<View, Boolean> simpleViewMap = null;
    public HashMap<View, AppCompatSpinner> spinnerMap = null;
    public HashMap<View, EditText> editTextMap = null;
    public HashMap<View, Bundle> bundleMap = null;
    public HashMap<View, ImageButton> clearButtonMap = null;

    /**
     * 属性值集合
     */
    public HashMap<String,String> attributeValues = null;

    /**
     * Inputs for applyPendingSelection; only pendingMode 1 acts, and pendingText is consumed by
     * that call.
     */
    public boolean hasPendingChange = false;
    public int pendingMode;
    public boolean pendingEmptySet;
    public long pendingId;
    public String pendingText = null;
    /**
     * Text set through setSelectedValue before the spinner has reported a selection; lua_getText
     * falls back to it, and onItemSelected clears it.
     */
    public String lastValue = null;

    /**
     * 清除已选中的值
     * @param triggerChange 是否在清除后刷新表单
     * @param form {@link LuaForm}
     * @param forEmptyEntry 无数据源时是否将选中值设为空
     */
    public final void clearValue(boolean triggerChange, LuaForm form, boolean forEmptyEntry) throws FileNotFoundException
    {
        // A null or whitespace-only edit text counts as already empty, so nothing is cleared and
        // no refresh happens.
        String text = (getEditText(form).getText() == null) ? "" : getEditText(form).getText().toString();
        if(text.trim().equals(""))
            return;

        // The clear button exists only when withClearButton was true in setupView, so this may be
        // null; hiding it keeps it in step with the now-empty value.
        if((clearButtonMap != null ? clearButtonMap.get(form.anchorView) : defaultClearButton) != null)
            (clearButtonMap != null ? clearButtonMap.get(form.anchorView) : defaultClearButton).setVisibility(View.GONE);
        if(getAttribute("data_source") != null)
        {
            // Takes the segment before the first dot, e.g. "Orders.customer" gives "Orders", which
            // names the form's data source.
            String firstPartOfDataSource = getAttribute("data_source").getValue(
                    "#text").split("\\.")[DEFAULT_INDEX];
            RelationQuery queryDelegate = form.findDataSource(firstPartOfDataSource);
            if(queryDelegate != null)
            {
                // Row id -1 selects no row; requerying and resetting the cursor makes bound fields
                // see the empty selection before the optional refresh.
                queryDelegate.selectRow(firstPartOfDataSource, -1L);
                Cursor cursor = queryDelegate.queryEntities(true, null, form.selectionKey, null);
                queryDelegate.setCursor(cursor, true);
                if(triggerChange)
                    form.refresh(null, -1, false);
            }
        }
        else
        {
            // Without a data source there is no cursor to reset, so clearing only changes the
            // shown text, and only when the caller asks for it.
            if(forEmptyEntry)
                setSelectedValue("", form);
        }
    }

    public void applyPendingSelection(LuaForm form) throws FileNotFoundException
    {
        // Copies the pending fields to locals before any work, since clearValue and
        // setSelectedValue can trigger other code on this element.
        int mode = pendingMode;
        boolean calledFromEmptySet = pendingEmptySet;
        long pendingId = this.pendingId;
        String pendingText = this.pendingText;
        // Any other mode leaves hasPendingChange as it was and only discards pendingText below.
        if (mode == 1)
        {
            hasPendingChange = false;
            if (calledFromEmptySet)
            {
                clearValue(false, form, true);
            }
            else if (getAttribute("data_source") != null)
            {
                // Reads the current "<source>._id" value so the query is redone only when the row
                // actually changes, e.g. pendingId 42 is compared with the string "42".
                String selectedId = form.lua_getValue(
                        getAttribute("data_source")
                                .getValue("#text").split("\\.")[DEFAULT_INDEX] + "._id");
                if (selectedId == null || !selectedId.equals("" + pendingId))
                {
                    RelationQuery queryDelegate = form.findDataSource(
                            getAttribute("data_source")
                                    .getValue("#text").split("\\.")[DEFAULT_INDEX]);
                    queryDelegate.selectRow(
                            getAttribute("data_source")
                                    .getValue("#text").split("\\.")[DEFAULT_INDEX], pendingId);
                    Cursor cursor = queryDelegate.queryEntities(true, null, form.selectionKey, null);
                    queryDelegate.setCursor(cursor, true);
                }
            }
            else
            {
                setSelectedValue(pendingText, form);
            }
        }
        // Runs for every mode, so a pending text is never applied twice.
        this.pendingText = null;
    }

    public final void setSimpleViewState(boolean isSimpleView, LuaForm form)
    {
        if(form.anchorView != null)
        {
            // With an anchor view the flag goes into the per-view map; without one the shared
            // default flag is used.
            if(simpleViewMap == null) simpleViewMap = new HashMap<>();
            simpleViewMap.put(form.anchorView, isSimpleView);
        }
        else
            defaultSimpleView = isSimpleView;
    }

    public final void setSimpleView(boolean isSimpleView, LuaForm form)
    {
        // Visibility is only touched when the stored state changes, so repeated calls with the
        // same value do nothing.
        if(isSimpleView(form) != isSimpleView)
        {
            setSimpleViewState(isSimpleView, form);
            if (isSimpleView)
            {
                getSpinner(form).setVisibility(View.VISIBLE);
                getEditText(form).setVisibility(View.GONE);
            }
            else
            {
                getSpinner(form).setVisibility(View.GONE);
                getEditText(form).setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * 设置选中的值, 同时更新spinner与EditText的值
     * @param value {@link String} 指定的选中的值
     * @param form {@link LuaForm}
     */
    public final void setSelectedValue(String value, final LuaForm form)
    {
        // lastValue is remembered only when the value differs from the spinner's shown text (or is
        // null), so lua_getText can return it until the spinner selects that item.
        if(value == null || !value.equals(textOf((TextView) getSpinner(form).getSelectedView()))) lastValue = value;

        AppCompatSpinner spinner = getSpinner(form);
        SpinnerHintAdapter adapter = (SpinnerHintAdapter) getSpinner(form).getAdapter();
        // Finds the first adapter entry whose value equals the text; with the set-empty entry on,
        // "" matches index 0, and a value that is absent or null leaves the index at -1.
        int selectedValueIndex = -1;
        for(int i = 0; i < adapter.getCount(); i++)
        {
            if(adapter.items.get(i).second.equals(value))
            { selectedValueIndex = i; break; }
        }
        spinner.setSelection(selectedValueIndex);
        // The edit text gets the value even when the spinner has no matching item, so the
        // non-simple view always shows what was set.
        getEditText(form).setText(value);

    }

    public final EditText getEditText(LuaForm form)
    {
        return editTextMap != null ? editTextMap.get(form.anchorView) : defaultEditText;
    }

    public final boolean isSimpleView(LuaForm form)
    {
        // The stored Boolean for this anchor view is unboxed, so the map must hold an entry for
        // the view being asked about.
        return simpleViewMap != null ? simpleViewMap.get(form.anchorView) : defaultSimpleView;
    }


    public final Bundle getBundle(LuaForm form)
    {
        // Bundles collect list-query options from the scripts; with an anchor view each view gets
        // its own bundle, made on first use.
        if(form.anchorView != null)
        {
            if(bundleMap == null) bundleMap = new HashMap<>();
            Bundle bundle = bundleMap.get(form.anchorView);
            if(bundle == null)
            {
                bundle = new Bundle();
                bundleMap.put(form.anchorView, bundle);
            }
            return bundle;
        }
        else
        {
            // A null default bundle is replaced by a fresh one, which setupView relies on when it
            // resets the bundle before running onPrepareList.
            if(defaultBundle == null)
                defaultBundle = new Bundle();
            return defaultBundle;
        }
    }

    public final AppCompatSpinner getSpinner(LuaForm form)
    {
        return spinnerMap != null ? spinnerMap.get(form.anchorView) : defaultSpinner;
    }

    /**
     * 修改属性
     * @param attributeName 属性名
     * @param value 指定的值
     * @param form {@link LuaForm}
     */
    public final void applyAttribute(String attributeName, String value, final LuaForm form)
    {
        // The value is always recorded, even if the spinner has no selected view yet to show it.
        attributeValues.put(attributeName, value);
        TextView selectedView = ((TextView) getSpinner(form).getSelectedView());
        if (selectedView != null)
        {
            // Names other than these four are only recorded; they change nothing on screen.
            switch(attributeName) {
                case "hint":
                    selectedView.setHint(value);
                    break;
                case "fontColor":
                    applyFontColor((TextView) getSpinner(form).getSelectedView(), value);
                    break;
                case "fontSize":
                    applyFontSize((TextView) getSpinner(form).getSelectedView(), value);
                    break;
                case "fontStyle":
                    applyFontStyle((TextView) getSpinner(form).getSelectedView(), value);
                    break;
            }
        }
    }

    @Override
    public void setupView(View view, LuaForm form) throws Exception
    {
        final boolean isSimpleView;

        // Simple view is chosen when simple_view is present with any value other than "false" in
        // any case, e.g. "true" or "yes".
        if(getAttribute("simple_view") != null &&
                !"false".equalsIgnoreCase(getAttribute("simple_view").getValue("#text")))
        {
            isSimpleView = true;
            setSimpleView(true, form);
        }
        else
        {
            isSimpleView = false;
            setSimpleView(false, form);
        }

        // Runs after the view state is set, so the parent setup sees the right widget visible.
        super.setupView(view, form);

        // Scripting
        IHLAttributes.IHLAttribute onPrepareListAttr = getAttribute("onPrepareList");
        // The script function name is required; the script file is optional and falls back to the
        // form's pending action as the path.
        if (onPrepareListAttr != null
                && "script".equals(onPrepareListAttr.getValue("type"))
                && onPrepareListAttr.getChild("hlScriptFunc") != null)
        {
            String func = onPrepareListAttr.getChild("hlScriptFunc").getValue("#text");
            if (func != null)
            {
                String pathname;
                if (onPrepareListAttr.getChild("hlScriptFile") != null)
                {
                    pathname = onPrepareListAttr.getChild("hlScriptFile").getValue("#text");
                } else
                {
                    pathname = form.pendingAction;
                }
                getDataSource().bindEvent(this, "onPrepareList", pathname, func, form);
            }
        }

        EditText textView = getEditText(form);
        // The edit text takes no keyboard focus and acts as a button that starts the list
        // preparation.
        textView.setFocusable(false);
        textView.setOnClickListener(new ComboPrepareClickListener(this, form));
        /// End scripting

        //bind attributes
        attributeValues = new HashMap<>();
        // The hint is resolved through Localizer before it is shown and recorded.
        if (getAttribute("hint") != null && getAttribute("hint").getValue("#text") != null)
        {
            String hint = Localizer.resolveKey(getAttribute("hint").getValue("#text"));
            textView.setHint(hint);
            attributeValues.put("hint", hint);
        }

        // Font settings come from children of the "text" attribute; they are only recorded here
        // and shown on the spinner later through applyAttribute.
        IHLAttributes.IHLAttribute textAttr = getAttribute("text");
        IHLAttributes.IHLAttribute fontColor = textAttr.getChild("fontColor");
        if(fontColor != null) attributeValues.put("fontColor", fontColor.getValue("#text"));

        IHLAttributes.IHLAttribute fontSize = textAttr.getChild("fontSize");
        if(fontSize != null) attributeValues.put("fontSize", fontSize.getValue("#text"));

        IHLAttributes.IHLAttribute fontStyle = textAttr.getChild("fontStyle");
        if(fontStyle != null) attributeValues.put("fontStyle", fontStyle.getValue("#text"));

        AppCompatSpinner spinner = getSpinner(form);

        Pair<ArrayList<String>, ArrayList<Pair<Long, String>>> items;
        IHLAttributes.IHLAttribute isSetEmptyEnabled = getAttribute("isSetEmptyEnabled");

        final MainParsingActivity parsingActivity = form.activity;

        // Handle dynamic lists
        if(isSimpleView)
        {
            ArrayList<String> stringList = new ArrayList<>();
            ArrayList<Pair<Long, String>> loadPairList = new ArrayList<>();
            // Drops the previous bundle so the one onPrepareList fills through lua_addOrder,
            // lua_addUri, lua_setLuaFile and lua_setXmlName starts empty.
            if(bundleMap != null)
                bundleMap.put(form.anchorView, null);
            else
                defaultBundle = null;

            if (getDataSource().hasBinding("onPrepareList"))
            {
                try
                {
                    // A script failure is shown to the user but does not stop building the list
                    // from whatever the bundle holds.
                    getDataSource().invokeScript(this, "onPrepareList", null, null, form);
                }
                catch (Exception exc)
                {
                    ((ScreenActivity) getContextFor(form)).showError(exc);
                }

                // Copies the script's bundle and adds the element name and the clear flag; clear
                // is on unless isSetEmptyEnabled is "false" in any case.
                Bundle bundle = new Bundle();
                bundle.putAll(getBundle(form));
                bundle.putString("Xml name of element", name);

                IHLAttributes.IHLAttribute attribute = getAttribute("isSetEmptyEnabled");
                bundle.putBoolean("With clear ability", !(attribute != null && attribute.getValue("#text").equalsIgnoreCase("false")));

                if (getAttribute("combo_data_source") != null)
                {
                    String text = getAttribute("combo_data_source").getValue("#text");
                    String text2 = (getAttribute("combo_list_data_source") == null) ? text : getAttribute("combo_list_data_source").getValue("#text");
                    LuaForm delegate = new LuaForm(form.activity, false, null);
                    // The page name stored by lua_setXmlName selects the resource whose List node
                    // describes the query.
                    String string3 = bundle.getString("xmlName");
                    FitDatabaseHelper db = FitDatabaseHelper.getInstance();
                    byte[] databasePageContent = db.getResourceBytes(string3);
                    if (databasePageContent != null)
                    {
                        LaunchUtils serviceClient = null;
                        Node listNode = AttributeParser.findNodeNamed(serviceClient.parseXml(databasePageContent), "List");
                        // Builds a temporary prefix from the page name, e.g. "pages/list.xml"
                        // becomes "Tmp_DO_pages_list_xml", so its values stay apart from the
                        // form's own.
                        delegate.currentPrefix = "Tmp_DO_" + string3.replace(".", "_").replace("/", "_");
                        AttributeParser.applyDataSource(delegate, listNode, null, bundle);
                        // A column name starting with "." is relative and gets the temporary
                        // prefix; combo_list_data_source defaults to combo_data_source when
                        // absent.
                        String label = (text.startsWith(".")) ? delegate.loadValue(delegate.currentPrefix + text) : delegate.loadValue(text);
                        String loadValue = (text.startsWith(".")) ? delegate.loadValue(delegate.currentPrefix + text2) : delegate.loadValue(text2);
                        Cursor cursor;
                        // Each row adds the list-source column to the first list and a pair of
                        // column 0 as id with the combo_data_source column as label to the second
                        // list.
                        cursor = delegate.queryCursor(true, null, false);
                        if (cursor != null) {
                            try {
                            if (cursor.moveToFirst()) {
                                do {
                                    stringList.add(cursor.getString(cursor.getColumnIndexOrThrow(loadValue)));
                                    loadPairList.add(new Pair(cursor.getLong(0), cursor.getString(cursor.getColumnIndexOrThrow(label))));
                                }
                                while (cursor.moveToNext());
                            }
                            } finally {
                            // The cursor is closed even if a column lookup throws.
                            cursor.close();
                            }
                        }
                        items = new Pair(stringList,loadPairList);
                    }
                    else{
                        // A missing page resource aborts setupView with an exception rather than
                        // showing an empty list.
                        throw new Exception("No resource found for '" + string3 + "'");
                    }
                }
                else {
                    // Without combo_data_source an error dialog is shown and the spinner gets only
                    // the fixed entries added below.
                    ErrorDialog alert = null;
                    alert = alert.newErrorWithDetails(
                            Localizer.getResourceText(getContextFor(form), R.string.mobile_error),
                            "HLComboBox \"" + name + "\" error: combo_data_source is not defined",
                            null
                    );
                    ((ScreenActivity) getContextFor(form)).showFragment(alert);
                    items = new Pair<>(stringList, loadPairList);
                }
            }
            else
            {
                // Without an onPrepareList script the same dialog path is taken, and the list gets
                // only the fixed entries.
                ErrorDialog alert = null;
                alert = alert.newErrorWithDetails(
                        Localizer.getResourceText(getContextFor(form), R.string.mobile_error),
                        "HLComboBox \"" + name + "\" error: OnPrepareList script is not defined",
                        null
                );
                ((ScreenActivity) getContextFor(form)).showFragment(alert);
                items = new Pair<>(stringList, loadPairList);
            }
        }
        else
        {
            // Outside simple view nothing is loaded; the spinner still gets the fixed entries.
            items = new Pair<>(new ArrayList<String>(), new ArrayList<Pair<Long, String>>());
        }
        // patch: add special entry for setting item to empty
        boolean withClear = (isSetEmptyEnabled != null &&
                isSetEmptyEnabled.getValue("#text").equalsIgnoreCase("false")) ? false : true;
        // A trailing "" entry with id -1 is always added; with the set-empty entry on, a labelled
        // id -1 entry also goes to the top, e.g. rows A and B give labels [set empty, A, B, ""].
        items.first.add("");
        items.second.add(new Pair<>(-1L, ""));
        if (withClear)
        {
            items.first.add(DEFAULT_INDEX, Localizer.getResourceText(parsingActivity, R.string.mobile_label_set_empty));
            items.second.add(DEFAULT_INDEX, new Pair<>(-1L, ""));
        }

        // The adapter holds both lists; setSelectedValue and selectItem read its items pairs to
        // match text and find row ids.
        SpinnerHintAdapter newAdapter = new SpinnerHintAdapter(
                parsingActivity,
                android.R.layout.simple_spinner_item,
                new Pair<>(items.first, items.second),
                withClear,
                this);
            newAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
            spinner.setAdapter(newAdapter);

        if(isSimpleView(form))
        {
            // Marks the next selection as programmatic so onItemSelected skips the onChange script
            // once.
            suppressChange = true;
            // Selects the position equal to the adapter's count, which onItemSelected handles as
            // the clear case.
            spinner.setSelection(newAdapter.getCount());
        }


        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
        {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, final int position, long id)
            {
                // Any selection, user or programmatic, replaces the remembered value, so
                // lua_getText then reads the spinner.
                lastValue = null; //清空已经被选中的值
                // onChange runs only for unsuppressed selections; a suppressed one resets the flag
                // here, and so does any selection when no onChange is bound.
                if(getDataSource().hasBinding("onChange") && !suppressChange)
                {
                    try
                    {
                        TextView selectedView = (TextView) spinner.getSelectedView();
                        getDataSource().invokeScript(HLComboBox.this, "onChange", selectedView, null, form);
                    }
                    catch (Exception exc)
                    {
                        ((ScreenActivity) getContextFor(form)).showError(exc);
                    }
                }
                else
                {
                    suppressChange = false;
                }
                try
                {
                    // The count position is the one setupView selects itself; it clears without
                    // refilling the edit text, while other positions move the data source.
                    if (position == spinner.getAdapter().getCount())
                    {
                        clearValue(true, form, false);
                    }
                    else
                    {
                        selectItem(HLComboBox.this, position, form);
                    }
                }
                catch (Exception e)
                {
                    ((ScreenActivity) getContextFor(form)).showError(e);
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent)
            {
            }
        });

        //Background color
        IHLAttributes.IHLAttribute backgroundColor = getAttribute("backgroundColor");
        // Applied through lua_setBackgroundColor, which colors whichever widget is visible at this
        // moment.
        if (backgroundColor != null)
        {
            lua_setBackgroundColor(backgroundColor.getValue("#text"), form);
        }

        //with clear button
        IHLAttributes.IHLAttribute withClearButton = getAttribute("withClearButton");
        // The button only appears for the exact text "true", case-sensitive.
        if (withClearButton != null && withClearButton.getValue("#text").equals("true"))
        {
            final ImageButton button = new ImageButton(getContextFor(form));
            button.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
            button.setBackgroundColor(Color.TRANSPARENT);
            button.setImageDrawable(ResourcesCompat.getDrawable(getContextFor(form).getResources(),
                                    android.R.drawable.ic_menu_close_clear_cancel, null));

            button.setVisibility(View.GONE);
            // 50 dp converted to pixels, e.g. 100 px at density 2.0, gives a square button.
            int size = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50, getContextFor(form).getResources().getDisplayMetrics());
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(size, size);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            button.setLayoutParams(layoutParams);

            // Registered per anchor view so clearValue can hide this form's button.
            if(form.anchorView != null)
            {
                if(clearButtonMap == null) clearButtonMap = new HashMap<>();
                this.clearButtonMap.put(form.anchorView, button);
            }
            else
                defaultClearButton = button;

            final RelativeLayout layout = new RelativeLayout(getContextFor(form));
            RelativeLayout.LayoutParams linertParams = new RelativeLayout.LayoutParams(
                    RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(linertParams);

            View view1 = findView(form);
            View view2 = getView(form);

            // When the registered view is the element's own view, a new horizontal layout takes
            // over its layout params and holds the field and the right-aligned button.
            if(view2.equals(view1))// 相同
            {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view2.getLayoutParams();
                // 添加layout根布局 LinearLayout
                LinearLayout newLinearLayout = new LinearLayout(getContextFor(form));
                newLinearLayout.setId(ViewUtils.nextViewId());
                newLinearLayout.setLayoutParams(params);
                newLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

                // 添加layout
                view2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.WRAP_CONTENT));
                layout.addView(view2);
                layout.addView(button);

                newLinearLayout.addView(layout);
                storeView(newLinearLayout, form); //注册替换后的视图
            }
            else
            {
                // When the view was already wrapped, for example by the parent class, the
                // wrapper's children are replaced by the new layout and the wrapper stays
                // registered.
                if(view1 instanceof LinearLayout)
                {
                    LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) view1.getLayoutParams();
                    // 添加layout根布局 LinearLayout
                    LinearLayout newLinearLayout = new LinearLayout(getContextFor(form));
                    newLinearLayout.setLayoutParams(layoutParams1);
                    newLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

                    // 添加layout
                    view1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                            LinearLayout.LayoutParams.WRAP_CONTENT));
                    LinearLayout.LayoutParams textViewlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewlayoutParams.gravity = Gravity.CENTER_VERTICAL;
                    layout.addView(view2);
                    layout.addView(button);

                    newLinearLayout.addView(layout);
                    ((ViewGroup) view1).removeAllViews();
                    ((ViewGroup) view1).addView(newLinearLayout);

                    storeView(view1, form);
                }
            }

            // Failures while clearing from the button are shown to the user.
            button.setOnClickListener(new View.OnClickListener()
            {
                @Override
                public void onClick(View v)
                {
                    try
                    {
                        // Clears with a refresh and, without a data source, empties the shown text
                        // too.
                        clearValue(true, form, true);
                    }
                    catch(Exception exc)
                    {
                        ((ScreenActivity) getContextFor(form)).showError(exc);
                    }
                }
            });

            // The button starts hidden; clearValue also hides it whenever the value is cleared.
            button.setVisibility(View.GONE);
        }

        //label – optional. The label is positioned to the left of the field.
        IHLAttributes.IHLAttribute lableAttr = getAttribute("label");
        if (lableAttr != null)
        {
            TextView textView1 = new TextView(getContextFor(form));
            // The label view is registered before the layout changes, so getLabelView finds it in
            // onInit and prepareScript.
            registerLabelView(textView1,form);
            applyTextAttributes(textView1, "label");

            View view1 = findView(form);
            View view2 = getView(form);

            // Three cases: wrap the bare view in a horizontal row, add a horizontal row inside a
            // vertical wrapper, or insert the label first in an existing horizontal wrapper.
            if(view2.equals(view1))// 相同
            {
                LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) view2.getLayoutParams();
                // 创建一个根布局LinearLayout
                LinearLayout linearLayout = new LinearLayout(getContextFor(form));
                linearLayout.setLayoutParams(params);
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);

                linearLayout.setId(ViewUtils.nextViewId());

                // 再把label添加到一个layout中
                LinearLayout.LayoutParams textViewlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                textViewlayoutParams.gravity = Gravity.CENTER_VERTICAL;

                textView1.setLayoutParams(textViewlayoutParams);
                linearLayout.addView(textView1);
                linearLayout.addView(view2);

                storeView(linearLayout, form);
            }
            else
            {
                if(view1 instanceof LinearLayout && ((LinearLayout) view1).getOrientation() == LinearLayout.VERTICAL)
                {
                    LinearLayout.LayoutParams layoutParams1 = (LinearLayout.LayoutParams) view1.getLayoutParams();
                    // 添加layout根布局 LinearLayout
                    LinearLayout newLinearLayout = new LinearLayout(getContextFor(form));
                    newLinearLayout.setLayoutParams(layoutParams1);
                    newLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

                    // 添加layout
                    LinearLayout.LayoutParams textViewlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewlayoutParams.gravity = Gravity.CENTER_VERTICAL;
                    textView1.setLayoutParams(textViewlayoutParams);
                    newLinearLayout.addView(textView1);
                    newLinearLayout.addView(view2);

                    ((ViewGroup) view1).removeAllViews();
                    ((ViewGroup) view1).addView(newLinearLayout);

                    storeView(view1, form);
                }
                else if(view1 instanceof LinearLayout && ((LinearLayout) view1).getOrientation() == LinearLayout.HORIZONTAL)
                {
                    LinearLayout.LayoutParams textViewlayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
                    textViewlayoutParams.gravity = Gravity.CENTER_VERTICAL;

                    textView1.setLayoutParams(textViewlayoutParams);
                    ((ViewGroup) view1).addView(textView1, 0);
                    storeView(view1, form);
                }
            }

        }
    }


    /**
     * Moves the bound data source to the row picked at position and refreshes the form; without
     * data_source it does nothing.
     */
    public static void selectItem(HLComboBox comboBox, int position, LuaForm form) throws FileNotFoundException
    {
        if (comboBox.getAttribute("data_source") != null)
        {
            String firstPartOfDataSource = comboBox.getAttribute("data_source")
                    .getValue("#text").split("\\.")[0];
            RelationQuery queryDelegate = form.findDataSource(firstPartOfDataSource);
            // Looks up the "<source>__id" column, e.g. "Orders__id", to compare the cursor's
            // current row with the chosen id.
            int _idColumn = queryDelegate.getColumnIndex(
                    comboBox.getAttribute("data_source")
                            .getValue("#text").split("\\.")[0] + "__" + "id");
            // The id is the first value of the adapter pair, so the set-empty and trailing entries
            // select row -1.
            long id = ((SpinnerHintAdapter) comboBox.getSpinner(form).getAdapter()).items.get(position).first;
            // Requery and refresh happen only when the id column is missing or the current row
            // differs, which avoids a refresh loop on reselecting the same row.
            if (_idColumn == -1 || queryDelegate.cursor.getInt(_idColumn) != id)
            {
                queryDelegate.selectRow(firstPartOfDataSource, id);
                Cursor cursor = queryDelegate.queryEntities(true, null, form.selectionKey, null);
                queryDelegate.setCursor(cursor, true);
                form.refresh(null, -1, false);
            }
        }
    }

    @Override
    public void createView(LuaForm form)
    {
        // The background helper is used later by lua_setBackgroundColor.
        backgroundHandler = new PressedBackground();

        LayoutInflater inflater = ((Activity) getContextFor(form)).getLayoutInflater();
        // The spinner comes from a layout resource and is stored per anchor view when one exists.
        final AppCompatSpinner spinner = (AppCompatSpinner) inflater.inflate(R.layout.spinner_colored, null);
        if(form.anchorView != null)
        {
            if(spinnerMap == null) spinnerMap = new HashMap<>();
            spinnerMap.put(form.anchorView, spinner);
        }
        else
        {
            defaultSpinner = spinner;
        }

        final EditText editText = SpecialRestoreEditText.create(form.activity);
        if(form.anchorView != null)
        {
            if(editTextMap == null) editTextMap = new HashMap<>();
            editTextMap.put(form.anchorView, editText);
        }
        // The default edit text is set on every call, even when a per-view map entry was also
        // made.
        defaultEditText = editText;

        // 创建一个根布局LinearLayout
        LinearLayout baseLinearLayout = new LinearLayout(getContextFor(form));
        baseLinearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        baseLinearLayout.setOrientation(LinearLayout.HORIZONTAL);

        baseLinearLayout.setId(ViewUtils.nextViewId());

        // 再把spinner添加到一个layout中
        LinearLayout.LayoutParams spinnerLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        // Margins from dimension resources line the spinner up with the edit text's material
        // spacing.
        int paddingTop = (int) getContextFor(form).getResources().getDimension(R.dimen.material_spinner_top_margin);
        int paddingBottom = (int) getContextFor(form).getResources().getDimension(R.dimen.material_spinner_bottom_margin);
        int paddingSides = (int) getContextFor(form).getResources().getDimension(R.dimen.material_edittext_horizontal_margin);
        spinnerLayoutParams.setMargins(
                paddingSides,
                paddingTop,
                paddingSides,
                paddingBottom);
        spinner.setLayoutParams(spinnerLayoutParams);
        baseLinearLayout.addView(spinner);

        // 再把editText添加到一个layout中
        LinearLayout.LayoutParams editTextLayoutParams = (LinearLayout.LayoutParams) editText.getLayoutParams();
        editTextLayoutParams.width = LinearLayout.LayoutParams.MATCH_PARENT;
        editTextLayoutParams.height = LinearLayout.LayoutParams.MATCH_PARENT;

        editText.setLayoutParams(editTextLayoutParams);
        baseLinearLayout.addView(editText);

        storeView(baseLinearLayout, form);

        // Starts in non-simple view with the spinner hidden; setupView then switches the state
        // from the simple_view attribute.
        setSimpleViewState(false, form);
        registerView(baseLinearLayout, form);

        spinner.setVisibility(View.GONE);
    }

    public void lua_addOrder(String column, String desc, LuaForm form)
    {
        // The first call stores a new list of [column, direction] pairs in the bundle; later calls
        // append to the list read back from it.
        ArrayList<String[]> order = (ArrayList<String[]>) getBundle(form).getSerializable("order as array of pairs");
        if(order == null)
        {
            order = new ArrayList<String[]>();
            order.add(new String[] {column, desc});
            getBundle(form).putSerializable("order as array of pairs", order);
        }
        else
        {
            order.add(new String[] {column, desc});
        }

    }

    public void lua_addUri(String propertyName, String value, LuaForm form)
    {
        // Only the base URL of the parsed value is kept, under the property name as key.
        UrlParts parts = new UrlParts(propertyName, value);
        this.getBundle(form).putString(propertyName, parts.getBaseUrl());
    }

    @Override
    public String lua_getText(LuaForm form)
    {
        // In simple view the spinner's text wins, and lastValue covers the time before a set value
        // has been selected in the spinner.
        if(isSimpleView(form))
        {
            String selected = textOf((TextView) getSpinner(form).getSelectedView());
            return (selected == null) ? lastValue : selected;
        }
        else
            return textOf(getEditText(form));
    }

    @Override
    public void lua_setBackgroundColor(String bgColor, LuaForm form)
    {
        // Colors whichever of the form's views is visible: the edit text while the spinner is
        // gone, otherwise the spinner.
        View backgroundView = (getSpinner(form).getVisibility() == View.GONE) ? getEditText(form) : getSpinner(form);
        backgroundHandler.applyColors(bgColor, backgroundView, false, null);
    }

    @Override
    public void lua_setBorderColor(String color, LuaForm form)
    {
        // The same tint goes on both widgets so the border matches whichever one is visible.
        getSpinner(form).getBackground().mutate().setColorFilter(
                Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
        getEditText(form).getBackground().mutate().setColorFilter(
                Color.parseColor(color), PorterDuff.Mode.SRC_ATOP);
    }

    @Override
    public void lua_setBorderColorToDefault(LuaForm form)
    {
        // On API 21 and 22 a transparent filter is applied instead of clearing the filter; other
        // versions clear it.
        if (Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP ||
            Build.VERSION.SDK_INT == Build.VERSION_CODES.LOLLIPOP_MR1)
        {
            getSpinner(form).getBackground().mutate().setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_ATOP);
            getEditText(form).getBackground().mutate().setColorFilter(Color.TRANSPARENT, PorterDuff.Mode.SRC_ATOP);
        }
        else
        {
            getSpinner(form).getBackground().mutate().clearColorFilter();
            getEditText(form).getBackground().mutate().clearColorFilter();
        }
    }

    @Override
    public void lua_setEnabled(boolean enabled, LuaForm form)
    {
        // Does nothing before the view exists, so calls made before setup are dropped.
        if(getView(form) != null)
        {
            getSpinner(form).setEnabled(enabled);
            getEditText(form).setEnabled(enabled);
        }
    }

    @Override
    public void lua_setFontColor(String color, LuaForm form)
    {
        // Styles the edit text directly; applyAttribute records the value and styles the spinner's
        // selected view.
        applyFontColor(getEditText(form), color);
        applyAttribute("fontColor", color, form);
    }

    @Override
    public void lua_setFontSize(String fontSize, LuaForm form)
    {
        applyFontSize(getEditText(form), fontSize);
        applyAttribute("fontSize", fontSize, form);
    }

    @Override
    public void lua_setFontStyle(String style, LuaForm form)
    {
        applyFontStyle(getEditText(form), style);
        applyAttribute("fontStyle", style, form);
    }

    @Override
    public void lua_setHint(String hint, LuaForm form)
    {
        // The hint is resolved through Localizer for both the edit text and the spinner.
        getEditText(form).setHint(Localizer.resolveKey(hint));
        applyAttribute("hint", Localizer.resolveKey(hint), form);
    }

    public void lua_setLuaFile(String luaFile, LuaForm form)
    {
        getBundle(form).putString("luaFile", luaFile);
    }

    @Override
    public void lua_setText(String text, LuaForm form) throws FileNotFoundException
    {
        // Ignored before the view exists; null is treated as empty text.
        if(getView(form) == null) return;
        if(text == null) text = "";

        // With a data source only "" has an effect, clearing the selection with a refresh; other
        // text is left to the data source.
        if(getAttribute("data_source") != null)
        {
            if ("".equals(text))
                clearValue(true, form, true);

            // softly ignore other text values when using a data source
        }
        else
        {
            setSelectedValue(text, form);
        }
    }

    public void lua_setXmlName(String page, LuaForm form)
    {
        getBundle(form).putString("xmlName", page);

    }

    @Override
    public void onInit(LuaForm form)
    {
        super.onInit(form);
        // Registers "<name>.label", e.g. "city.label", as an element name when the label comes
        // from a data source or a static value.
        if(getLabelView(form) != null)
        {
            String labelFieldName = resolveDataSource("label", form);
            if(labelFieldName != null)
            {
                // Loads the label field into the form before the name is registered.
                form.loadValue(labelFieldName);

                String labelNameValue = name + "." + "label";

                form.elementNames.add(labelNameValue);
            }
            else
            {
                String staticValue = getStaticDataSource("label");
                if(staticValue != null)
                {
                    String labelNameValue = name + "." + "label";
                    form.elementNames.add(labelNameValue);
                }
            }
        }
    }

    @Override
    public void prepareScript(String attributeName, LuaForm form)
    {
        // An empty or null attribute means the main value; it is applied when a value exists or a
        // data source is bound, with onChange suppressed once.
        if(attributeName == null || "".equals(attributeName))
        {
            String textValue = resolveValue(null, form);
            if(textValue != null || getAttribute("data_source") != null)
            {
                suppressChange = true;
                setSelectedValue(textValue, form);
            }
        }
        else if("label".equals(attributeName))
        {
            // The label attribute updates the registered label view with its resolved value.
            getLabelView(form).setText(resolveValue("label", form));
        }
    }

    /**
     * Registers the invocation proxy once when the class loads, before any script calls reach this
     * element.
     */
    static
    {
        //注册invokerProxy
        InvocationProxyRegistry.registerInvocationProxy(new HLComboBoxInvocationProxy(HLComboBox.class));
    }
}
